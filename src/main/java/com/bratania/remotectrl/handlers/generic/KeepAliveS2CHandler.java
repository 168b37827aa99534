/*
 * Accepts a server-to-client keep-alive packet; handle only casts it, so there is no reply,
 * listener call or stored state.
 */
package com.bratania.remotectrl.handlers.generic;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.packets.generic.KeepAliveS2CPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import remotecore.PacketHandler;

public final class KeepAliveS2CHandler extends PacketHandler
{
	private static final String TAG = "CRCPH_KeepAliveS2C";
	private double mDelaySum = 0;
	private int mDelaySumCount = 0;
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		// The cast throws ClassCastException if a packet of another class is routed here.
		KeepAliveS2CPacket kpkt = (KeepAliveS2CPacket)packet;
	}
}
