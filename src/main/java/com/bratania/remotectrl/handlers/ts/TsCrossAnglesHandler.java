/*
 * Serves the horizontal and vertical angles. A query replies with "dbl.ha" and "dbl.va" from the
 * shared store, a set does nothing, and a valid reply writes both angles into the store copy that
 * handle merges and persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsCrossAnglesPacket;

public final class TsCrossAnglesHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_CrAngs";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsCrossAnglesPacket p = (TsCrossAnglesPacket)packet;
		TPSData data = TSDataStore.getInstance();
		// A missing key reads as NaN rather than 0, so a query before any reply sends NaN for that
		// angle.
		double ha = data.getDouble("dbl.ha", Double.NaN);
		double va = data.getDouble("dbl.va", Double.NaN);
		p.setHorizontalAngle(ha);
		p.setVerticalAngle(va);
		return replyDone(p);
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		// Set requests are accepted and return true without any device call.
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsCrossAnglesPacket p = (TsCrossAnglesPacket)packet;
		double ha = p.getHorizontalAngle();
		double va = p.getVerticalAngle();
		// Both angles are written together or not at all; an invalid reply returns false and
		// leaves the stored pair unchanged.
		if (p.isValid())
		{
			data.put("dbl.ha", ha);
			data.put("dbl.va", va);
			return true;
		}
		return false;
	}
}
