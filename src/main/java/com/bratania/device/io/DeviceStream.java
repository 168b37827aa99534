package com.bratania.device.io;

/**
 * Results of opening a stream to a device.
 */
public final class DeviceStream {
	/** Outcome of a connect attempt. */
	public enum ConnectResult {
		Success,
		Failed,
		Abort,
		MissingAuthKey
	}

	private DeviceStream() {
	}
}
