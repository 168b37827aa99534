/*
 * Answers every incoming welcome packet by handing the stream and the packet to
 * WelcomeSender.reply.
 */
package com.bratania.remotectrl.handlers.generic;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.WelcomeSender;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.generic.WelcomePacket;

import remotecore.PacketHandler;

/**
 * handle casts the packet to WelcomePacket, so a packet of another class throws ClassCastException
 * before any reply goes out.
 */
public final class WelcomeHandler extends PacketHandler
{
	private static final String TAG = "CRCPH_Wlcm";
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		// Send a reply
		WelcomeSender.reply(stream, (WelcomePacket)packet);
	}
}
