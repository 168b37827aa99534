/*
 * Serves the guide-light level. A query replies with the level the shared store reports, a set
 * sends the packet's level to the device controller, and a valid reply stores the level's integer
 * form under "int.guidelight" in the copy that handle merges and persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsGuideLightPacket;

public final class TsGuideLightHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_EGL";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsGuideLightPacket p = (TsGuideLightPacket)packet;
		// The level comes from the store's own getter rather than a keyed read with a default.
		TSGuideLightLevel val = TSDataStore.getInstance().getGuideLightLevel();
		p.setLevel(val);
		return replyDone(p);
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		TsGuideLightPacket p = (TsGuideLightPacket)packet;
		TSGuideLightLevel val = p.getLevel();
		// This method writes nothing to the store; the stored level changes only through
		// storeResult.
		TSDeviceController.getInstance().setGuideLightLevel(val);
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsGuideLightPacket p = (TsGuideLightPacket)packet;
		TSGuideLightLevel val = p.getLevel();
		// asInt is called only for a valid packet, so an invalid reply stores nothing and returns
		// false.
		if (p.isValid())
		{
			data.put("int.guidelight", val.asInt());
			return true;
		}
		return false;
	}
}
