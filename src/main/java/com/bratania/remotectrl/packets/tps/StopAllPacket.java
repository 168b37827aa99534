package com.bratania.remotectrl.packets.tps;

/**
 * Stops the motors and any running measurement.
 */
public final class StopAllPacket extends TpsPacket {
	public StopAllPacket() {
		super(CID_STOP_ALL);
	}
}
