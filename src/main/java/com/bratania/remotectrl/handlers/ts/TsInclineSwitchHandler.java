/*
 * Serves the incline switch as two linked flags, enabled and the xorxy mode. A query replies with
 * both flags from the shared store, a set sends both to the device controller in one call, and a
 * valid reply writes both into the store copy that handle merges and persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsInclineSwitchPacket;

public final class TsInclineSwitchHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_InclSwt";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsInclineSwitchPacket p = (TsInclineSwitchPacket)packet;
		// Both keys default to false, so before any reply a query reports the switch as disabled
		// with the mode flag off.
		boolean tiltOn		= TSDataStore.getInstance().getBoolean("bln.tilt.enabled", false);
		boolean tiltXorXy	= TSDataStore.getInstance().getBoolean("bln.tilt.mode.xorxy", false);
		p.setEnabled(tiltOn);
		p.setXorXyMode(tiltXorXy);
		return replyDone(p);
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		TsInclineSwitchPacket p = (TsInclineSwitchPacket)packet;
		boolean tiltOn		= p.isEnabled();
		boolean tiltXorXy	= p.isXorXyMode();
		// Enabled state and mode go to the device in a single call, so the pair is always sent
		// together.
		TSDeviceController.getInstance().setTiltEnabledAndMode(tiltOn, tiltXorXy);
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsInclineSwitchPacket p = (TsInclineSwitchPacket)packet;
		boolean tiltOn		= p.isEnabled();
		boolean tiltXorXy	= p.isXorXyMode();
		// Both flags are written together or not at all; an invalid reply returns false and handle
		// skips the merge, persistence and done notification.
		if (p.isValid())
		{
			data.put("bln.tilt.enabled", tiltOn);
			data.put("bln.tilt.mode.xorxy", tiltXorXy);
			return true;
		}
		return false;
	}
}
