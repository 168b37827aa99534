/*
 * Accepts a client-to-server keep-alive packet; handle only casts it, so there is no reply,
 * listener call or stored state.
 */
package com.bratania.remotectrl.handlers.generic;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.packets.generic.KeepAliveC2SPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import remotecore.PacketHandler;

public final class KeepAliveC2SHandler extends PacketHandler
{
	private static final String TAG = "CRCPH_KeepAliveC2S";
	private double mDelaySum = 0;
	private int mDelaySumCount = 0;
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		// The cast throws ClassCastException if a packet of another class is routed here.
		KeepAliveC2SPacket kpkt = (KeepAliveC2SPacket)packet;
	}
}
