package com.bratania.device.geoparse;

/**
 * Login of an account (an NTRIP caster's user and password).
 */
public class AccountParam {
	public String StrUser = "";
	public String StrPassword = "";
}
