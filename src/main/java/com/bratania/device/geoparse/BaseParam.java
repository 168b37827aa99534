package com.bratania.device.geoparse;

/**
 * Recording and correction options of a base or rover: the differential format, whether raw
 * observations are recorded (under which point name, every NSampleRate milliseconds) and the
 * elevation mask in degrees.
 */
public class BaseParam {
	public DifferentialType DifferentialType = com.bratania.device.geoparse.DifferentialType.RTCM3;
	public boolean RecordRaw;
	public String strRecordPointName = "";
	/** Recording interval in milliseconds. */
	public int NSampleRate = 1000;
	/** Elevation mask in degrees. */
	public int ElevationMask = 10;
}
