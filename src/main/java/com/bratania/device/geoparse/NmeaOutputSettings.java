package com.bratania.device.geoparse;

/**
 * Output interval of each NMEA sentence of the receiver, as it reports them (0 = off).
 */
public class NmeaOutputSettings {
	public int NMEAIntervalGGA;
	public int NMEAIntervalZDA;
	public int NMEAIntervalGSA;
	public int NMEAIntervalGSV;
	public int NMEAIntervalGST;
	public int NMEAIntervalVTG;
	public int NMEAIntervalRMC;
	public int NMEAIntervalGLL;
}
