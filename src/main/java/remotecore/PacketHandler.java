package remotecore;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.packets.generic.RemotePacket;

/**
 * Handles the received remote-control packets of one packet class. {@link PacketRegistry} keys
 * each handler by the command id of its packet class; answers go back on {@code stream}.
 */
public abstract class PacketHandler {
	public abstract void handle(DeviceStream stream, RemotePacket packet);
}
