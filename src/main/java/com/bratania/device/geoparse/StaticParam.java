package com.bratania.device.geoparse;

/**
 * Static (raw data) session options: cut-off angle (degrees), PDOP limit, point name, antenna,
 * recording interval in milliseconds and whether recording starts by itself.
 */
public class StaticParam {
	public int NCutAngle;
	public double DPDOPThreshold;
	public String StrPointName = "";
	public AntennaInfo Antenna = new AntennaInfo();
	/** Recording interval in milliseconds. */
	public int NSampleRate = 1000;
	public boolean BAutoRecord;
}
