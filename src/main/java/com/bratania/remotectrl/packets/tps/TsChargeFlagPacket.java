package com.bratania.remotectrl.packets.tps;

/**
 * Clears the instrument's battery charge warning.
 */
public final class TsChargeFlagPacket extends TpsPacket {
	public TsChargeFlagPacket() {
		super(CID_CHARGE_FLAG);
	}
}
