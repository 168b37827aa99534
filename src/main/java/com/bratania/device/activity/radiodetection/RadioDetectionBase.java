package com.bratania.device.activity.radiodetection;

import com.bratania.cubebasedefs.string.SerialMessage;

/**
 * A cable locator driver: decodes the messages (lines) its locator sends over the link into
 * measurements, and is told when the link starts, stops, connects and disconnects.
 */
public abstract class RadioDetectionBase {

	/** The locator this driver reads. */
	protected final DeviceType mDevType;

	protected RadioDetectionBase(DeviceType devType) {
		mDevType = devType;
	}

	public DeviceType getDeviceType() {
		return mDevType;
	}

	public abstract void onStart();

	public abstract void onStop();

	public abstract boolean isSupported(DeviceType devtype);

	/** One message received from the locator. */
	public abstract void handleMessage(SerialMessage msg);

	public abstract void onConnect();

	public abstract void onDisconnect();
}
