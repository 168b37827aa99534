package com.bratania;

import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.DeviceType;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.stxgnsscore.GnssReceiver;

/**
 * What the connected instrument can measure besides positions.
 */
public final class SensorCapabilities {

	private SensorCapabilities() {
	}

	/**
	 * True when the connected GNSS receiver gives a heading: a receiver in use, connected, with its
	 * second (external) antenna.
	 */
	public static boolean hasGpsHeading() {
		if (CurrentDevice.getInstance().getDeviceType() != DeviceType.GPS)
			return false;
		if (!GpsDeviceData.getInstance().isConnected())
			return false;
		GnssReceiver receiver = AppConfig2.getInstance().getGnssReceiver();
		return receiver != null && receiver.hasExtAntenna();
	}
}
