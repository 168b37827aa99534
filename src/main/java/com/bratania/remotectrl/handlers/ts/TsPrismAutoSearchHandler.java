/*
 * Serves the prism auto-search switch. A query replies with "bln.prism.autosearch.on" from the
 * shared store, a set sends the packet's value to the device controller, and a valid reply writes
 * the value into the store copy that handle merges and persists.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsPrismAutoSearchPacket;

public final class TsPrismAutoSearchHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_APSrc";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		TsPrismAutoSearchPacket p = (TsPrismAutoSearchPacket)packet;
		// An absent key reads as false, so a query before any reply reports auto-search as off.
		boolean b = TSDataStore.getInstance().getBoolean("bln.prism.autosearch.on", false);
		p.setValue(b);
		return replyDone(p);
	}

	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		TsPrismAutoSearchPacket p = (TsPrismAutoSearchPacket)packet;
		boolean b = p.getValue();
		// No store write happens here; the stored value follows only from a reply passing through
		// storeResult.
		TSDeviceController.getInstance().setPrismAutoSearch(b);
		return true;
	}

	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		TsPrismAutoSearchPacket p = (TsPrismAutoSearchPacket)packet;
		boolean b = p.getValue();
		// An invalid reply returns false, so the stored flag is kept and handle skips persistence
		// and the done notification.
		if (p.isValid())
		{
			data.put("bln.prism.autosearch.on", b);
			return true;
		}
		return false;
	}
}
