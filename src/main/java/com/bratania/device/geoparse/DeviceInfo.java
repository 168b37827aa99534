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
	/** GNSS board of the receiver, as it names it. */
	public String StrGpsboard = "";
	/**
	 * Remote upload of the position (PORTS.REMOTE.*): on or off, interval in seconds, server
	 * address, port and login.
	 */
	public boolean bEnable;
	public int nInterval;
	public String strIp = "";
	public int nPort;
	public String strAccount = "";
	public String strPassword = "";
}
