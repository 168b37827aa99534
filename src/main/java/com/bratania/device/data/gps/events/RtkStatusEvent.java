package com.bratania.device.data.gps.events;

import com.bratania.device.geoparse.RtkStatus;

/**
 * Posted when the receiver reports its RTK status.
 */
public class RtkStatusEvent {
	private final RtkStatus mStatus;

	public RtkStatusEvent(RtkStatus status) {
		mStatus = status;
	}

	public RtkStatus getStatus() {
		return mStatus;
	}
}
