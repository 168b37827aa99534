package com.bratania.device.data.gps;

/**
 * The UHF radio protocol names ({@link RadioProtocols}) under the name the SC600 set uses.
 */
public final class ProtocolNames extends RadioProtocols {
	private ProtocolNames() {
	}
}
