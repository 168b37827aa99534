package com.bratania.remotectrl.packets.tps;

/**
 * Starts a prism search in the search window.
 */
public final class PrismSearchPacket extends TpsPacket {
	public PrismSearchPacket() {
		super(CID_PRISM_SEARCH);
	}
}
