/*
 * Forwards a received bye-bye packet to the listener that the device's RemoteControl holds for the
 * bye-bye notification id, passing along the stream and the packet.
 */
package com.bratania.remotectrl.handlers.generic;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.RemoteControl;
import com.bratania.remotectrl.packets.generic.ByeByePacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import remotecore.PacketHandler;
import remotecore.RemoteCids;

public final class ByeByeHandler extends PacketHandler
{
	private static final String TAG = "CRCPH_BBye";
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		ByeByePacket bbp = (ByeByePacket)packet;
		RemoteCids.RemoteCid cid = RemoteCids.RemoteCid.cidRemoteByeByeNotification;
		// The listener is looked up by the packet's device id, and if none is registered the
		// packet is dropped silently; a listener receives the packet as the only element of the
		// argument array.
		RemoteCids.Listener remLsnr = RemoteControl.forDevice(bbp.getDeviceId()).getListener(cid);
		if (remLsnr != null)
			remLsnr.onReceive(stream, cid, new Object[] { bbp });
	}
}
