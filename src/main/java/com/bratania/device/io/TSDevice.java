package com.bratania.device.io;

import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.device.data.ts.TSConnectionType;

/**
 * The total station that the driver manager is set up for: its model and how it is connected.
 */
public class TSDevice {
	private final TPSDeviceType mDeviceType;
	private final TSConnectionType mConnectionType;

	public TSDevice(TPSDeviceType deviceType, TSConnectionType connectionType) {
		mDeviceType = deviceType == null ? TPSDeviceType.Unknown : deviceType;
		mConnectionType = connectionType == null ? TSConnectionType.NONE : connectionType;
	}

	public TPSDeviceType getDeviceType() {
		return mDeviceType;
	}

	public TSConnectionType getConnectionType() {
		return mConnectionType;
	}
}
