package com.bratania.device.geoparse;

/**
 * Options of a static (raw data) session: point name, antenna height, sample interval (seconds),
 * elevation mask (degrees) and the PDOP above which no data are recorded.
 */
public class StaticParam {
	public String StrPointName = "";
	public AntennaInfo Antenna = new AntennaInfo();
	public int NSampleRate;
	public int NCutAngle;
	public double DPDOPThreshold;
}
