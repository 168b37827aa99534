/*
 * Serves the user lock state under the "bln.lockon" key. A query replies with the stored value, a
 * set writes the new value to the shared store and then tells the device controller, and a valid
 * reply writes the value into the store copy that handle merges and persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsUserLockPacket;

public final class TsUserLockStateHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_UsrLckSt";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsUserLockPacket p = (TsUserLockPacket)packet;
		// An absent key reads as false, so a query before any set or reply reports the lock as
		// off.
		boolean b = TSDataStore.getInstance().getBoolean("bln.lockon", false);
		p.setValue(b);
		return replyDone(p);
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		TsUserLockPacket p = (TsUserLockPacket)packet;
		boolean b = p.getValue();
		// The shared store is updated before the controller call, so a query arriving before the
		// device's reply already reports the requested state.
		TSDataStore.getInstance().put("bln.lockon", b);
		TSDeviceController.getInstance().setLockOn(b);
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsUserLockPacket tltpPkt = (TsUserLockPacket)packet;
		boolean b = tltpPkt.getValue();
		// An invalid reply returns false; the value written by the set stays and handle skips
		// persistence and the done notification.
		if (tltpPkt.isValid())
		{
			data.put("bln.lockon", b);
			return true;
		}
		return false;
	}
}
