package com.bratania.device.geoparse;

import com.bratania.device.data.gps.BaselineVector;

/**
 * Base settings of the receiver's work mode: how it starts (and the position it starts on), its
 * site id, correction formats, PDOP limit, start delay (s) and whether it starts by itself.
 */
public class BaseModeSettings {
	public BaseStartupType StartupType = BaseStartupType.Single_0;
	/** Position of a repeat start: latitude, longitude (degrees), height. */
	public BaselineVector BLHCor = new BaselineVector();
	public String StrBaseSiteID = "";
	/** Correction formats the receiver can send. */
	public String[] Available_diff_type = new String[0];
	public double DPDOPThreshold;
	public int NDelayStartup;
	public boolean BAutoStartup;
}
