/*
 * Forwards a device-change notification packet to the listener that the device's RemoteControl
 * holds for the device-change notification id, together with the stream it arrived on.
 */
package com.bratania.remotectrl.handlers.generic;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.RemoteControl;
import com.bratania.remotectrl.packets.generic.DevChangeNotifyPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import remotecore.PacketHandler;
import remotecore.RemoteCids;

public final class DeviceChangeNotifyHandler extends PacketHandler
{
	private static final String TAG = "CRCPH_DevChgNtfcn";
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		DevChangeNotifyPacket dpkt = (DevChangeNotifyPacket)packet;
		RemoteCids.RemoteCid cid = RemoteCids.RemoteCid.cidRemoteDevChangeNotification;
		// The lookup uses the device id carried in the packet; without a registered listener
		// nothing happens, and a listener receives the packet as the single element of the
		// argument array.
		RemoteCids.Listener remLsnr = RemoteControl.forDevice(dpkt.getDeviceId()).getListener(cid);
		if(remLsnr != null)
			remLsnr.onReceive(stream, cid, new Object[] { dpkt });
	}
}
