package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * One IMU message of the receiver, as the NMEA parser delivers it; the fields are those of
 * {@link imu.ImuData}.
 */
public class ImuData extends imu.ImuData {
	public ImuData() {
	}
}
