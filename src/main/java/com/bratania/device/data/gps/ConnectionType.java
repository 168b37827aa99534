package com.bratania.device.data.gps;

/**
 * How the GNSS receiver is connected.
 */
public enum ConnectionType {
	BLUETOOTH,
	WIFI,
	COM,
	COM_RXOnly,
	SerialPortOnPOGOPIN,
	LocalHostUDP,
	INTERNALGPS,
	DIRECTCONNECT,
	DEMO
}
