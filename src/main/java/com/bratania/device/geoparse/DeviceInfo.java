package com.bratania.device.geoparse;

/**
 * What the connected receiver reported about itself. Empty until it answers.
 */
public class DeviceInfo {
	/** Serial number. */
	public String StrSerial = "";
	/** Expiry date of the receiver's registration, as the receiver sends it. */
	public String DdExpireDate = "";
	public String StrPowerSource = "";
	public String StrPowerLevel = "";
	public String StrFirmwareVer = "";
	public String StrModel = "";
	public SensorModelType SensorModel = SensorModelType.None;
	/** RTK timeout in milliseconds. */
	public int nRTKTimeout;
}
