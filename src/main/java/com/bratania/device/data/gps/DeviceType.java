package com.bratania.device.data.gps;

/**
 * Answer language of the receiver that a {@link DeviceSettings} parser reads.
 */
public enum DeviceType {
	/** No parser: the receiver's answers are not read. */
	None,
	/** Geo receivers ("@GNSS,..." answers). */
	Geo
}
