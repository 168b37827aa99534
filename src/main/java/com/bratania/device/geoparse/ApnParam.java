package com.bratania.device.geoparse;

/**
 * Access point of the mobile network that the receiver's modem dials.
 */
public class ApnParam {
	public String StrName = "";
	public String StrUser = "";
	public String StrPassword = "";
}
