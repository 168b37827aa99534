package com.bratania.device.geoparse;

/**
 * Work mode of a GNSS receiver.
 */
public enum DeviceWorkMode2 implements WorkMode {
	Static_0,
	Base_1,
	Rover_2,
	Unknown
}
