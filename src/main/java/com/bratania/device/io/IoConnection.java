package com.bratania.device.io;

/**
 * States of a device connection.
 */
public final class IoConnection {
	/** State of the link to a device. */
	public enum IoStatus {
		NONE,
		CONNECTING,
		SUCCESS,
		FAILED,
		CLOSED
	}

	private IoConnection() {
	}
}
