/*
 * Sends only the header, since it writes no fields of its own.
 */
package com.bratania.remotectrl.packets.tps;

/**
 * Stops the motors.
 */
public final class StopMotorPacket extends TpsPacket {
	public StopMotorPacket() {
		super(CID_STOP_MOTOR);
	}
}
