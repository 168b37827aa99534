/*
 * Serves the edge-bubble readings as read-only values. A query replies with the two bubble angles
 * and the tilt-over flag from the shared store, a set does nothing, and a valid reply writes all
 * three into the store copy that handle merges and persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsEdgeBubblePacket;

public final class TsEdgeBubbleHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_EB";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsEdgeBubblePacket p = (TsEdgeBubblePacket)packet;
		double ebx = TSDataStore.getInstance().getDouble("dbl.eb.ang.x", Double.NaN);
		double eby = TSDataStore.getInstance().getDouble("dbl.eb.ang.y", Double.NaN);
		boolean tiltover = TSDataStore.getInstance().getBoolean("bln.tilt.over", false);
		// The stored doubles are narrowed to float for the packet; a missing key gives NaN, and
		// NaN stays NaN after the cast.
		p.setAngleX((float)ebx);
		p.setAngleY((float)eby);
		p.setTilted(tiltover);
		return replyDone(p);
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		// Read-only
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsEdgeBubblePacket p = (TsEdgeBubblePacket)packet;
		// The packet's float angles widen to double before storing, so the stored value carries
		// only float precision.
		double ebx = p.getAngleX();
		double eby = p.getAngleY();
		boolean tiltover = p.isTilted();
		// All three values are written together or none; an invalid reply returns false and skips
		// persistence.
		if (p.isValid())
		{
			data.put("dbl.eb.ang.x", ebx);
			data.put("dbl.eb.ang.y", eby);
			data.put("bln.tilt.over", tiltover);
			return true;
		}
		return false;
	}
}
