/*
 * Serves the battery level as a read-only value. A query replies with the level held under
 * "int.batlev", a set does nothing, and a valid reply stores the packet's level in the store copy
 * that handle merges and persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsBatteryLevelPacket;

public final class TsBatteryLevelHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_BatLv";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsBatteryLevelPacket p = (TsBatteryLevelPacket)packet;
		// An absent key reads as 0, so a query made before any reply reports level 0.
		int val = TSDataStore.getInstance().getInt("int.batlev", 0);
		p.setLevel(val);
		return replyDone(p);
	}

	/**
	 * Set requests are accepted and return true without touching the packet or the device.
	 */
	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		// Read-only
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsBatteryLevelPacket p = (TsBatteryLevelPacket)packet;
		int val = p.getLevel();
		// Returning false on an invalid packet keeps the old level and skips persistence and the
		// done notification.
		if (p.isValid())
		{
			data.put("int.batlev", val);
			return true;
		}
		return false;
	}
}
