package com.bratania.device.geoparse;

/**
 * Satellite systems that the receiver is to track.
 */
public class RoverParam {
	public boolean UseGPS = true;
	public boolean UseGlonass = true;
	public boolean UseBeiDou = true;
	public boolean UseGalileo = true;
	public boolean UseSBAS;
	public boolean UseNavicIrnss;
	public boolean UseQZSS;
}
