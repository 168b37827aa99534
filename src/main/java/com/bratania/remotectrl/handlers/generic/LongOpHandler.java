/*
 * Forwards a long-operation packet to the listener that the device's RemoteControl holds for the
 * long-op notification id, passing the stream and the packet.
 */
package com.bratania.remotectrl.handlers.generic;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.RemoteControl;
import com.bratania.remotectrl.packets.generic.LongOpPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import remotecore.PacketHandler;
import remotecore.RemoteCids;

public final class LongOpHandler extends PacketHandler
{
	private static final String TAG = "CRCPH_LngOp";
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		LongOpPacket lpkt = (LongOpPacket)packet;
		RemoteCids.RemoteCid cid = RemoteCids.RemoteCid.cidRemoteLongOpNotification;
		// The lookup uses the device id from the packet; without a registered listener the packet
		// is ignored, and a listener receives it as the single argument-array element.
		RemoteCids.Listener remLsnr = RemoteControl.forDevice(lpkt.getDeviceId()).getListener(cid);
		if(remLsnr != null)
			remLsnr.onReceive(stream, cid, new Object[] { lpkt });
	}
}
