/*
 * Serves the cross-light level. A query replies with the level the shared store reports, a set
 * sends the packet's level to the device controller, and a valid reply stores the level's integer
 * form under "int.crslgtlvl" in the copy that handle merges and persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.TSCrossLightLevel;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsCrossLightPacket;

public final class TsCrossLightHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_CrsLgt";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsCrossLightPacket p = (TsCrossLightPacket)packet;
		// The level comes from the store's own getter rather than a keyed read with a default.
		TSCrossLightLevel val = TSDataStore.getInstance().getCrossLightLevel();
		p.setLevel(val);
		return replyDone(p);
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		TsCrossLightPacket p = (TsCrossLightPacket)packet;
		TSCrossLightLevel val = p.getLevel();
		// Nothing is written to the store here; the stored value changes only through storeResult.
		TSDeviceController.getInstance().setCrossLightLevel(val);
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsCrossLightPacket p = (TsCrossLightPacket)packet;
		TSCrossLightLevel val = p.getLevel();
		if (p.isValid())
		{
			// asInt is called only inside the validity check, so an invalid reply stores nothing
			// and returns false.
			data.put("int.crslgtlvl", val.asInt());
			return true;
		}
		return false;
	}
}
