package com.bratania.device.geoparse;

/**
 * Identity of one module of the receiver (GNSS board, radio, network modem), as it reports it.
 */
public class ModuleInfo {
	public String StrSerial = "";
	public String StrModel = "";
	public String StrHardwareVer = "";
	public String StrBiosVer = "";
	public String StrFirmwareVer = "";
	public String StrManufactureDate = "";
	/** Options of the GNSS board ("ATLAS_10CM|..."). */
	public String StrFunctionality = "";
	/** IMEI of the network modem. */
	public String StrImei = "";
}
