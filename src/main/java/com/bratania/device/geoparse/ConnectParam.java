package com.bratania.device.geoparse;

/**
 * An NTRIP caster: its address, the mount point and the login.
 */
public class ConnectParam {
	public String StrMountPoint = "";
	public TcpClientParameter TCPPar = new TcpClientParameter();
	public AccountParam AccountPar = new AccountParam();
}
