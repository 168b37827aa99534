package com.bratania.device.activity.radiodetection;

/**
 * Which GPS the locator used for a measurement.
 */
public enum GpsMode {
	InternalGPS,
	ExternalGPS,
	Off_NoGPS,
	Invalid
}
