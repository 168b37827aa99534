package com.bratania.device.geoparse;

/**
 * Network data link settings as the network screens edit them: the modem's settings and whether
 * the receiver connects by itself at power-on.
 */
public class DataLinkParam extends NetworkSettings {
	public boolean AutoConnect;

	public DataLinkParam() {
	}

	/** Copy of {@code other}; a null gives the defaults. */
	public DataLinkParam(NetworkSettings other) {
		if (other == null)
			return;
		ConnectionMode = other.ConnectionMode;
		APN.StrName = other.APN.StrName;
		APN.StrUser = other.APN.StrUser;
		APN.StrPassword = other.APN.StrPassword;
		GSM.StrBaseNumber = other.GSM.StrBaseNumber;
		Ntrip.StrMountPoint = other.Ntrip.StrMountPoint;
		Ntrip.TCPPar.StrIP = other.Ntrip.TCPPar.StrIP;
		Ntrip.TCPPar.Port = other.Ntrip.TCPPar.Port;
		Ntrip.AccountPar.StrUser = other.Ntrip.AccountPar.StrUser;
		Ntrip.AccountPar.StrPassword = other.Ntrip.AccountPar.StrPassword;
		Local_Ip = other.Local_Ip;
		UploadGGAInterval = other.UploadGGAInterval;
		if (other instanceof DataLinkParam)
			AutoConnect = ((DataLinkParam) other).AutoConnect;
	}
}
