package com.bratania.device.geoparse;

/**
 * Login of an account (NTRIP caster).
 */
public class AccountParam {
	public String StrUser = "";
	public String StrPassword = "";
}
