/*
 * Forwards a long-operation cancel packet to the listener that the device's RemoteControl holds
 * for the long-op cancel notification id, together with the stream it came from.
 */
package com.bratania.remotectrl.handlers.generic;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.RemoteControl;
import com.bratania.remotectrl.packets.generic.LongOpCancelPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import remotecore.PacketHandler;
import remotecore.RemoteCids;

public final class LongOpCancelHandler extends PacketHandler
{
	private static final String TAG = "CRCPH_LnOpCnc";
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		LongOpCancelPacket lcpkt = (LongOpCancelPacket)packet;
		RemoteCids.RemoteCid cid = RemoteCids.RemoteCid.cidRemoteLongOpCancelNotification;
		// The lookup uses the device id from the packet; when no listener is registered the cancel
		// is dropped silently, and a listener receives the packet as the only argument-array
		// element.
		RemoteCids.Listener remLsnr = RemoteControl.forDevice(lcpkt.getDeviceId()).getListener(cid);
		if(remLsnr != null)
			remLsnr.onReceive(stream, cid, new Object[] { lcpkt });
	}
}
