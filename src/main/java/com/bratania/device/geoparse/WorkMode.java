package com.bratania.device.geoparse;

/**
 * Work mode of the GNSS receiver. {@link DeviceWorkMode2} names the same constants.
 */
public enum WorkMode implements DeviceWorkMode2 {
	Static_0,
	Base_1,
	Rover_2,
	Unknown
}
