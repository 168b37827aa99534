package com.bratania.device.io;

/**
 * Status of the input/output with a device.
 */
public final class DeviceIoStatus {
	/** Outcome of the last exchange with the device. */
	public enum Result {
		NONE,
		SUCCESS,
		FAILED
	}

	private DeviceIoStatus() {
	}
}
