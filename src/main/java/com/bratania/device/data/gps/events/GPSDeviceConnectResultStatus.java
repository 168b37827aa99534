package com.bratania.device.data.gps.events;

/**
 * Posted when a connect attempt to the receiver ends.
 */
public class GPSDeviceConnectResultStatus {
	private final boolean mSuccess;

	public GPSDeviceConnectResultStatus(boolean success) {
		mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}
}
