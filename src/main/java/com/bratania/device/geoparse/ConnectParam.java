package com.bratania.device.geoparse;

/**
 * NTRIP caster connection: caster address, mount point and login.
 */
public class ConnectParam {
	public String StrMountPoint = "";
	public TcpClientParameter TCPPar = new TcpClientParameter();
	public AccountParam AccountPar = new AccountParam();
}
