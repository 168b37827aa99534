/*
 * Checks the type of a received get-remote-param packet: rtInvalid and any unlisted type throw a
 * RuntimeException, while query, done, not-done and set-or-exec packets return without further
 * action.
 */
package com.bratania.remotectrl.handlers.generic;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.packets.generic.GetRemoteParamPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import remotecore.PacketHandler;

public final class GetRemoteParamHandler extends PacketHandler
{
	private static final String TAG = "CRCPH_GtRmPt";
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		GetRemoteParamPacket grpkt = (GetRemoteParamPacket)packet;
		// The cast above throws ClassCastException for a packet of any other class, so the caller
		// must route only GetRemoteParamPacket instances to this handler.
		switch(grpkt.getType())
		{
		case rtInvalid:
			throw new RuntimeException("Packet has type rtInvalid!");
		case rtQuery:
			break;
		case rtDone:
		case rtNotDone:
			RemotePacket.PacketType ptDone = RemotePacket.PacketType.rtInvalid;
			break;
		case rtSetOrExec:
			break;
		default:
			throw new RuntimeException("Unhandled packet type!");
		}
	}
}
