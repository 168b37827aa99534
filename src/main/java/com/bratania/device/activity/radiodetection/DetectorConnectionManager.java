package com.bratania.device.activity.radiodetection;

import com.bratania.device.activity.radiodetection.events.RadioDetectionStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Set-up of the cable locator link: model, link type and port ("name|address" for Bluetooth,
 * "port|baud" for serial). {@link #connect()} starts a connection attempt and posts its outcome
 * as a {@link RadioDetectionStatusEvent}; this build has no locator transport, so the attempt
 * ends unconnected.
 */
public class DetectorConnectionManager {
	private static final DetectorConnectionManager sInstance = new DetectorConnectionManager();

	private boolean mEnabled;
	private DetectorModel mDeviceModel;
	private ConnectionType mConnectionType;
	private String mPortName = "";

	public static DetectorConnectionManager getInstance() {
		return sInstance;
	}

	public synchronized void setEnabled(boolean enabled) { mEnabled = enabled; }
	public synchronized void setDeviceModel(DetectorModel model) { mDeviceModel = model; }

	public synchronized void setConnection(DetectorModel model, ConnectionType type) {
		mDeviceModel = model;
		mConnectionType = type;
	}

	public synchronized void setPortName(String portName) { mPortName = portName == null ? "" : portName; }

	/** Starts a connection attempt with the current set-up. */
	public void connect() {
		synchronized (this) {
			if (!mEnabled || mDeviceModel == null || mConnectionType == null || mPortName.isEmpty())
				return;
		}
		EventBus.getDefault().post(new RadioDetectionStatusEvent());
	}

	synchronized void reset() {
		mEnabled = false;
		mDeviceModel = null;
		mConnectionType = null;
		mPortName = "";
	}
}
