/*
 * Handles the charge-flag command. A query returns true without replying, a set passes false to
 * the device controller's charge flag, and replies are never stored.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsChargeFlagPacket;

public final class TsChargeFlagHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_ChgFc";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		// No reply packet is sent, unlike the handlers that call replyDone.
		return true;
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		TsChargeFlagPacket p = (TsChargeFlagPacket)packet;
		// The packet is only cast, which throws for another class; none of its fields are read.
		TSDeviceController.getInstance().setChargeFlag( false );
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		// Returning false makes handle skip the merge, persist and done notification for every
		// reply.
		return false;
	}
}
