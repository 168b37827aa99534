/*
 * Fills PacketRegistry with the generic session packets (welcome, bye-bye, keep-alives both ways,
 * long operations, remote parameters, device change) and then the total-station set.
 * RemoteCtrlClient.connect calls registerAll before every connection attempt, so the registry is
 * filled before the first frame is dispatched, and the flag turns each later call into a no-op.
 */
package com.bratania.remotectrl;

import com.bratania.remotectrl.handlers.generic.ByeByeHandler;
import com.bratania.remotectrl.handlers.generic.DeviceChangeNotifyHandler;
import com.bratania.remotectrl.handlers.generic.GetRemoteParamHandler;
import com.bratania.remotectrl.handlers.generic.KeepAliveC2SHandler;
import com.bratania.remotectrl.handlers.generic.KeepAliveS2CHandler;
import com.bratania.remotectrl.handlers.generic.LongOpCancelHandler;
import com.bratania.remotectrl.handlers.generic.LongOpHandler;
import com.bratania.remotectrl.handlers.generic.WelcomeHandler;
import com.bratania.remotectrl.handlers.ts.TsHandlers;
import com.bratania.remotectrl.packets.generic.ByeByePacket;
import com.bratania.remotectrl.packets.generic.DevChangeNotifyPacket;
import com.bratania.remotectrl.packets.generic.GetRemoteParamPacket;
import com.bratania.remotectrl.packets.generic.KeepAliveC2SPacket;
import com.bratania.remotectrl.packets.generic.KeepAliveS2CPacket;
import com.bratania.remotectrl.packets.generic.LongOpCancelPacket;
import com.bratania.remotectrl.packets.generic.LongOpPacket;
import com.bratania.remotectrl.packets.generic.WelcomePacket;

import remotecore.PacketRegistry;

/**
 * The table of the remote-control packet classes and their handlers: each handler is registered
 * under the command id of its packet class.
 */
public final class RemoteHandlers {

	/**
	 * Guarded by the class lock of registerAll; once true it is never reset.
	 */
	private static boolean sRegistered;

	private RemoteHandlers() {
	}

	/** Registers every handler once. */
	public static synchronized void registerAll() {
		// Repeat calls return here, so no handler is registered twice. The method is synchronized,
		// so a concurrent caller waits for the first one to finish.
		if (sRegistered)
			return;
		sRegistered = true;
		// Each pair gives the registry a factory for fresh packets of that class and the single
		// handler instance that receives them.
		PacketRegistry.register(WelcomePacket::new, new WelcomeHandler());
		PacketRegistry.register(ByeByePacket::new, new ByeByeHandler());
		PacketRegistry.register(KeepAliveC2SPacket::new, new KeepAliveC2SHandler());
		PacketRegistry.register(KeepAliveS2CPacket::new, new KeepAliveS2CHandler());
		PacketRegistry.register(LongOpPacket::new, new LongOpHandler());
		PacketRegistry.register(LongOpCancelPacket::new, new LongOpCancelHandler());
		PacketRegistry.register(GetRemoteParamPacket::new, new GetRemoteParamHandler());
		PacketRegistry.register(DevChangeNotifyPacket::new, new DeviceChangeNotifyHandler());
		// Runs last and, through its own flag, is also registered only once.
		TsHandlers.registerAll();
	}
}
