package com.bratania.remotectrl;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.generic.WelcomePacket;

/**
 * Answers a peer's welcome with this program's own, on the stream the welcome came on; the
 * session is up from then on.
 */
public final class WelcomeSender {

	/** The name this program gives itself in a welcome. */
	public static final String NAME = "Cube";

	private WelcomeSender() {
	}

	public static boolean reply(DeviceStream stream, WelcomePacket welcome) {
		WelcomePacket answer = new WelcomePacket();
		answer.setName(NAME);
		answer.setRequestId(welcome.getRequestId());
		answer.setDeviceId(welcome.getDeviceId());
		answer.setType(RemotePacket.PacketType.rtDone);
		answer.setExpectsReply(false);
		boolean sent = answer.send(stream);
		if (sent)
			RemoteCtrlClient.getInstance().onWelcomed(stream, welcome.getName());
		return sent;
	}
}
