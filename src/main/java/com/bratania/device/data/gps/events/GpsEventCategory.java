package com.bratania.device.data.gps.events;

/**
 * Which part of the receiver a posted event is about.
 */
public enum GpsEventCategory {
	/** Raw data recording outside the static mode (rover raw data). */
	OtherMode
}
