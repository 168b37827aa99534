package com.bratania.device.data.gps;

/**
 * The reference (base) station of a position as a report shows it: its id and geodetic position.
 */
public interface RefStationData {
	String getId();

	double getLatitude();

	double getLongitude();

	double getHeight();
}
