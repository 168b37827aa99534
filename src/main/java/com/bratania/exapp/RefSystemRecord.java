package com.bratania.exapp;

import java.io.Serializable;

/**
 * Name and ids of a stored reference (coordinate) system: what the system lists show and look
 * up.
 */
public class RefSystemRecord implements Serializable {
	public String strSystemName = "";
	public String strCountry = "";
	public String strRefSysUUID = "";
	public String strOriginalRSUUID = "";
	public String strExtraDataUUID = "";
	public String strEPSG = "";
	public long lastUsed = 0L;
}
