package com.bratania.device.geoparse;

/**
 * How a base station is started: its site id, its position, the PDOP above which it does not
 * start, and whether it starts at its own position or at the given one.
 */
public class BaseStation {
	public String StrBaseSiteID = "";
	public GeodeticPosition BLHCor = new GeodeticPosition();
	public double DPDOPThreshold;
	public StartupType StartupType = com.bratania.device.geoparse.StartupType.Single_0;
}
