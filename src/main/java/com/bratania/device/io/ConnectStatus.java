package com.bratania.device.io;

/**
 * Outcome of a connect to a device.
 */
public final class ConnectStatus {
	public enum Result {
		Ok,
		Failed
	}

	private ConnectStatus() {
	}
}
