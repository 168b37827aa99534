package com.bratania.device.data.gps;

/**
 * The connected receiver as the control point recorder restarts it between two sets of epochs, so
 * that each set comes from a new fix.
 */
public final class GpsReceiverManager {
	private static final GpsReceiverManager sInstance = new GpsReceiverManager();

	public static GpsReceiverManager getInstance() {
		return sInstance;
	}

	/** Sends the receiver the reset command the device menu sends; false when no link takes it. */
	public boolean restart() {
		return GpsDeviceData.getInstance().sendCommand("SET,DEVICE.RESET\r\n");
	}
}
