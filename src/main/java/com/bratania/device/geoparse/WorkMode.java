package com.bratania.device.geoparse;

/**
 * Work mode reported by the receiver; the values are the {@link DeviceWorkMode2} constants.
 */
public interface WorkMode {
	DeviceWorkMode2 Static_0 = DeviceWorkMode2.Static_0;
	DeviceWorkMode2 Base_1 = DeviceWorkMode2.Base_1;
	DeviceWorkMode2 Rover_2 = DeviceWorkMode2.Rover_2;
}
