package com.bratania.remotectrl.packets.generic;

/**
 * Says that the peer ends the session.
 */
public final class ByeByePacket extends RemotePacket {
	public static final int COMMAND_ID = 0x0002;

	public ByeByePacket() {
		super(COMMAND_ID);
	}
}
