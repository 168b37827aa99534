package com.bratania.device.io;

/**
 * Results of the input/output with a device.
 */
public final class DeviceIo {
	/** Outcome of the last connection or command exchange. */
	public enum IoResult {
		NONE,
		SUCCESS,
		FAILED,
		TIMEOUT
	}

	private DeviceIo() {
	}
}
