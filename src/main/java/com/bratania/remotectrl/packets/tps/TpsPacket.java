package com.bratania.remotectrl.packets.tps;

import com.bratania.remotectrl.packets.generic.RemotePacket;

/**
 * Base of the total-station packets of remote control: a query, a set/execute request or the
 * result of one, with the instrument values that the packet class carries.
 */
public abstract class TpsPacket extends RemotePacket {
	/** Command ids of the total-station packets (the generic packets use ids below 0x100). */
	public static final int CID_AVERAGE_MEASURE_COUNT = 0x101;
	public static final int CID_LASER_PLUMMET_LEVEL = 0x102;
	public static final int CID_LASER_POINTER = 0x103;
	public static final int CID_LOCK_STATUS = 0x104;
	public static final int CID_MEASURE_MODE = 0x105;
	public static final int CID_MEASURE_RESULT = 0x106;
	public static final int CID_PRISM_SEARCH_360 = 0x107;
	public static final int CID_PRISM_SEARCH = 0x108;
	public static final int CID_ROTATE_TO = 0x109;
	public static final int CID_S2C_PARAMETER_UPDATE = 0x10A;
	public static final int CID_SET_H_ANGLE = 0x10B;
	public static final int CID_SETTINGS_CHANGE = 0x10C;
	public static final int CID_START_MEASURE = 0x10D;
	public static final int CID_STOP_ALL = 0x10E;
	public static final int CID_STOP_MOTOR = 0x10F;
	public static final int CID_TARGET_TYPE = 0x110;
	public static final int CID_AUTO_TRACK_ON = 0x111;
	public static final int CID_BATTERY_LEVEL = 0x112;
	public static final int CID_CHARGE_FLAG = 0x113;
	public static final int CID_CROSS_ANGLES = 0x114;
	public static final int CID_CROSS_LIGHT = 0x115;
	public static final int CID_EDGE_BUBBLE = 0x116;
	public static final int CID_GUIDE_LIGHT = 0x117;
	public static final int CID_INCLINE_SWITCH = 0x118;
	public static final int CID_JOYSTICK_RATE = 0x119;
	public static final int CID_PRISM_AUTO_SEARCH = 0x11A;
	public static final int CID_USER_LOCK = 0x11B;

	protected TpsPacket(int commandId) {
		super(commandId);
	}

	/** Same as {@link #isSuccess()}: a "done" result. */
	public boolean isSuccessful() {
		return isSuccess();
	}

	/** True for a "done" result, whose values are the instrument's. */
	public boolean isValid() {
		return isSuccess();
	}
}
