package com.bratania.device.geoparse;

/**
 * Last base status line (@GEBASE) of a receiver working as a base: satellites, PDOP, HDOP, power,
 * and whether the base has moved too far from its start position.
 */
public class BaseData {
	public int nSatelliteNumber;
	public double dPodp;
	public double dHdop;
	public int nPower;
	public boolean baseHasBeenMovedTooMuch;
	/** True once a status line was received. */
	public boolean bReceived;
}
