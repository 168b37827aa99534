package com.bratania.remotectrl.packets.tps;

/**
 * The target type, with the measure mode to use with it: the same values as
 * {@link MeasureModePacket}, asked or set from the target's side.
 */
public final class TargetTypePacket extends MeasureModePacket {
	public TargetTypePacket() {
		super(CID_TARGET_TYPE);
	}
}
