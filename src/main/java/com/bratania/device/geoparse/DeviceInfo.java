package com.bratania.device.geoparse;

import com.bratania.device.data.gps.BaselineVector;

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
	/**
	 * Remote upload of the position (PORTS.REMOTE.*): on or off, interval in seconds, server
	 * address, port and login.
	 */
	public boolean bEnable;
	public int nInterval;
	/** Fixed-life (aRTK) timeout in seconds, and whether the receiver reported one. */
	public int nARTKTimeout;
	public boolean has_aRTKTimeoutParam;

	public String StrHardwareVer = "";
	public String StrBiosVer = "";
	public String StrManufactureDate = "";
	/** Maker of the GNSS board ("HEMISPHERE", "UM...", ...). */
	public String StrGpsboard = "";
	public String StrOsVersion = "";
	public String StrMCUVersion = "";
	/** Text of the last status code. */
	public String StrStatus = "";
	/** Work mode as the receiver names it (ROVER, BASE, STATIC). */
	public String StrSysMode = "";
	/** Data link as the receiver names it (UHF, NETWORK, ...). */
	public String StrCurDatalink = "";
	public String StrCurLanguage = "";
	public String StrBluetoothModel = "";
	public String StrBatteryID = "";
	public boolean UseWifi;
	public boolean UseTts;
	public RtkStatus RTKStatus = RtkStatus.None;

	public ModuleInfo InfoGPS = new ModuleInfo();
	public ModuleInfo InfoRadio = new ModuleInfo();
	public ModuleInfo InfoNetwork = new ModuleInfo();
	public AntennaOffsets InfoAntenna = new AntennaOffsets();
	/** Reference station of the corrections the receiver uses. */
	public BaselineVector RefStation = new BaselineVector();

	/** Tilt sensor versions and its parameter string. */
	public String StrSensorVerHardware = "";
	public String StrSensorVerFirmware = "";
	public String StrSensorParameter = "";

	/** L-band service: frequency, baud rate, satellite and type. */
	public String LbandStrFrequency = "";
	public String LbandStrBaud = "";
	public String LbandStrSalellite = "";
	public String LbandStrType = "";

	public String strIp = "";
	public int nPort;
	public String strAccount = "";
	public String strPassword = "";
}
