package com.bratania.device.geoparse;

/**
 * How a base starts: from a single point solution or a known position (BLHCor), the PDOP limit,
 * the delay in seconds, the site id it sends and whether it starts by itself at power-on.
 */
public class BaseStartParam {
	public StartupType StartupType = com.bratania.device.geoparse.StartupType.Single_0;
	public BlhCoord BLHCor = new BlhCoord();
	public double DPDOPThreshold;
	public int NDelayStartup;
	public String StrBaseSiteID = "";
	public boolean BAutoStartup;
}
