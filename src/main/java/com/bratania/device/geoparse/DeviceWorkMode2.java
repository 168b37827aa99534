package com.bratania.device.geoparse;

/**
 * Work mode of a GNSS receiver, as the menus name it; the values are the {@link WorkMode}
 * constants.
 */
public interface DeviceWorkMode2 {
	WorkMode Static_0 = WorkMode.Static_0;
	WorkMode Base_1 = WorkMode.Base_1;
	WorkMode Rover_2 = WorkMode.Rover_2;
	WorkMode Unknown = WorkMode.Unknown;
}
