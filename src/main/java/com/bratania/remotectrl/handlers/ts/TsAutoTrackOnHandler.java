/*
 * Serves the auto-track setting through the query, set and reply steps of TsHandlerBase. A query
 * answers from the shared store's "bln.atron" key, a set passes the packet's value to the device
 * controller, and a valid reply writes the value into the store copy that handle then merges and
 * persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsAutoTrackOnPacket;

public final class TsAutoTrackOnHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_ATCnt";
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsAutoTrackOnPacket p = (TsAutoTrackOnPacket)packet;
		// An absent key reads as false, so a query made before any reply reports auto-track as
		// off.
		boolean b = TSDataStore.getInstance().getBoolean("bln.atron", false);
		p.setValue(b);
		return replyDone(p);
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		TsAutoTrackOnPacket p = (TsAutoTrackOnPacket)packet;
		boolean b = p.getValue();
		TSDeviceController.getInstance().setAutoTrackOn(b);
		// This method itself writes nothing to the store; the stored value changes when a reply
		// passes through storeResult.
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsAutoTrackOnPacket p = (TsAutoTrackOnPacket)packet;
		boolean b = p.getValue();
		// An invalid reply returns false, so handle neither merges, persists nor signals the
		// request as done.
		if (p.isValid())
		{
			data.put("bln.atron", b);
			return true;
		}
		return false;
	}
}
