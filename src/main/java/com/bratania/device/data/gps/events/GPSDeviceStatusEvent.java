package com.bratania.device.data.gps.events;

import com.bratania.device.io.IoConnection;

/**
 * Posted when the state of the receiver link changes.
 */
public class GPSDeviceStatusEvent {
	private final IoConnection.IoStatus mStatus;

	public GPSDeviceStatusEvent(IoConnection.IoStatus status) {
		mStatus = status;
	}

	public IoConnection.IoStatus getStatus() {
		return mStatus;
	}
}
