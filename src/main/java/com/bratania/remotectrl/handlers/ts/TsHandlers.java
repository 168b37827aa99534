/*
 * Adds the total-station packets to PacketRegistry, one handler per packet class, covering
 * measuring, motor and search control, lights, lasers, tilt, battery and lock state.
 * RemoteHandlers.registerAll calls this after the generic session handlers, so a client connection
 * gets both sets. The class keeps its own one-shot flag, so a direct call and the call from
 * RemoteHandlers together still register each pair once.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.remotectrl.packets.tps.AverageMeasureCountPacket;
import com.bratania.remotectrl.packets.tps.LaserPlummetLevelPacket;
import com.bratania.remotectrl.packets.tps.LaserPointerPacket;
import com.bratania.remotectrl.packets.tps.LockStatusPacket;
import com.bratania.remotectrl.packets.tps.MeasureModePacket;
import com.bratania.remotectrl.packets.tps.MeasureResultPacket;
import com.bratania.remotectrl.packets.tps.PrismSearchPacket;
import com.bratania.remotectrl.packets.tps.PrismSearch360Packet;
import com.bratania.remotectrl.packets.tps.RotateToPacket;
import com.bratania.remotectrl.packets.tps.S2CParameterUpdatePacket;
import com.bratania.remotectrl.packets.tps.SetHAnglePacket;
import com.bratania.remotectrl.packets.tps.SettingsChangePacket;
import com.bratania.remotectrl.packets.tps.StartMeasurePacket;
import com.bratania.remotectrl.packets.tps.StopAllPacket;
import com.bratania.remotectrl.packets.tps.StopMotorPacket;
import com.bratania.remotectrl.packets.tps.TargetTypePacket;
import com.bratania.remotectrl.packets.tps.TsAutoTrackOnPacket;
import com.bratania.remotectrl.packets.tps.TsBatteryLevelPacket;
import com.bratania.remotectrl.packets.tps.TsChargeFlagPacket;
import com.bratania.remotectrl.packets.tps.TsCrossAnglesPacket;
import com.bratania.remotectrl.packets.tps.TsCrossLightPacket;
import com.bratania.remotectrl.packets.tps.TsEdgeBubblePacket;
import com.bratania.remotectrl.packets.tps.TsGuideLightPacket;
import com.bratania.remotectrl.packets.tps.TsInclineSwitchPacket;
import com.bratania.remotectrl.packets.tps.TsJoystickRatePacket;
import com.bratania.remotectrl.packets.tps.TsPrismAutoSearchPacket;
import com.bratania.remotectrl.packets.tps.TsUserLockPacket;

import remotecore.PacketRegistry;

/**
 * The total-station part of the remote-control handler table: each TS handler is registered under
 * the command id of its packet class.
 */
public final class TsHandlers {

	/**
	 * Set on the first registerAll call and never cleared; guarded by the class lock because
	 * registerAll is static synchronized.
	 */
	private static boolean sRegistered;

	/**
	 * Private constructor: only the static registration method is used, and no instance is ever
	 * made.
	 */
	private TsHandlers() {
	}

	/** Registers every TS handler once. */
	public static synchronized void registerAll() {
		// Any call after the first returns at once, so no handler instance is created or
		// registered twice. Concurrent callers wait on the class lock until the first call has
		// finished.
		if (sRegistered)
			return;
		sRegistered = true;
		// Each line passes a packet factory, used by the registry to build a fresh packet per
		// received frame, and one handler instance shared by every such frame.
		PacketRegistry.register(AverageMeasureCountPacket::new, new AverageMeasureCountHandler());
		PacketRegistry.register(LaserPlummetLevelPacket::new, new LaserPlummetLevelHandler());
		PacketRegistry.register(LaserPointerPacket::new, new LaserPointerHandler());
		PacketRegistry.register(LockStatusPacket::new, new LockStatusHandler());
		PacketRegistry.register(MeasureModePacket::new, new MeasureModeHandler());
		PacketRegistry.register(MeasureResultPacket::new, new MeasureResultHandler());
		PacketRegistry.register(PrismSearch360Packet::new, new PrismSearch360Handler());
		PacketRegistry.register(PrismSearchPacket::new, new PrismSearchHandler());
		PacketRegistry.register(RotateToPacket::new, new RotateToHandler());
		PacketRegistry.register(S2CParameterUpdatePacket::new, new S2CParameterUpdateHandler());
		PacketRegistry.register(SetHAnglePacket::new, new SetHAngleHandler());
		PacketRegistry.register(SettingsChangePacket::new, new SettingsChangeHandler());
		PacketRegistry.register(StartMeasurePacket::new, new StartMeasureHandler());
		PacketRegistry.register(StopAllPacket::new, new StopAllHandler());
		PacketRegistry.register(StopMotorPacket::new, new StopMotorHandler());
		PacketRegistry.register(TargetTypePacket::new, new TargetTypeHandler());
		// From here on the packet and handler class names carry the Ts prefix.
		PacketRegistry.register(TsAutoTrackOnPacket::new, new TsAutoTrackOnHandler());
		PacketRegistry.register(TsBatteryLevelPacket::new, new TsBatteryLevelHandler());
		PacketRegistry.register(TsChargeFlagPacket::new, new TsChargeFlagHandler());
		PacketRegistry.register(TsCrossAnglesPacket::new, new TsCrossAnglesHandler());
		PacketRegistry.register(TsCrossLightPacket::new, new TsCrossLightHandler());
		PacketRegistry.register(TsEdgeBubblePacket::new, new TsEdgeBubbleHandler());
		PacketRegistry.register(TsGuideLightPacket::new, new TsGuideLightHandler());
		PacketRegistry.register(TsInclineSwitchPacket::new, new TsInclineSwitchHandler());
		PacketRegistry.register(TsJoystickRatePacket::new, new TsJoystickRateHandler());
		PacketRegistry.register(TsPrismAutoSearchPacket::new, new TsPrismAutoSearchHandler());
		// The handler here is named TsUserLockStateHandler although its packet is
		// TsUserLockPacket; the pairing comes only from this line.
		PacketRegistry.register(TsUserLockPacket::new, new TsUserLockStateHandler());
	}
}
