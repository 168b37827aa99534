package com.bratania.device.activity.radiodetection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.bratania.cubebasedefs.string.SerialMessage;
import com.bratania.cubebasedefs.string.SerialMessagePool;
import com.bratania.device.activity.radiodetection.events.RadioDetectionEvent;
import com.bratania.device.activity.radiodetection.events.RadioDetectionStatusEvent;
import com.bratania.device.activity.radiodetection.rd8100.Rd8100Driver;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Set-up and link of the cable locator: model, link type and port ("name|address" for Bluetooth,
 * "port|baud" for serial). {@link #connect()} opens the Bluetooth link to the locator in the
 * background and hands each line it sends to the model's driver; each change of the link is
 * posted as a {@link RadioDetectionStatusEvent}, each measurement as a {@link RadioDetectionEvent}.
 * Only the Bluetooth link is opened, and only the RD8100 family has a driver.
 */
public class DetectorConnectionManager {
	private static final String TAG = "RadioDetection";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final DetectorConnectionManager sInstance = new DetectorConnectionManager();

	private boolean mEnabled;
	private DetectorModel mDeviceModel;
	private ConnectionType mConnectionType;
	private String mPortName = "";
	private BluetoothSocket mSocket;
	private boolean mConnecting;
	private RadioDetectionBase mDriver;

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

	public synchronized boolean isConnected() {
		return mSocket != null;
	}

	/** The driver of the open link, null when none is open. */
	public synchronized RadioDetectionBase getDriver() {
		return mDriver;
	}

	/** Starts a connection attempt with the current set-up. */
	public void connect() {
		final String address;
		final RadioDetectionBase driver;
		synchronized (this) {
			if (!mEnabled || mDeviceModel == null || mConnectionType == null || mPortName.isEmpty())
				return;
			if (mConnecting || mSocket != null)
				return;
			driver = driverFor(mDeviceModel);
			int bar = mPortName.indexOf('|');
			address = bar >= 0 ? mPortName.substring(bar + 1) : mPortName;
			if (driver == null || mConnectionType != ConnectionType.BLUETOOTH || !BluetoothAdapter.checkBluetoothAddress(address)) {
				EventBus.getDefault().post(new RadioDetectionStatusEvent());
				return;
			}
			mConnecting = true;
		}
		new Thread(() -> run(address, driver), TAG).start();
	}

	/** Closes the link; the reading thread then ends it. */
	public void disconnect() {
		BluetoothSocket socket;
		synchronized (this) {
			socket = mSocket;
		}
		close(socket);
	}

	/** A measurement came in: the survey screens are told. */
	public void notifyChanged() {
		RadioDetectionStatus.getInstance().setDetection(true);
		EventBus.getDefault().post(new RadioDetectionEvent());
	}

	private static RadioDetectionBase driverFor(DetectorModel model) {
		return model == DetectorModel.RD8100 ? new Rd8100Driver(DeviceType.RD8100) : null;
	}

	/** Opens the link, then reads the locator's lines until it drops. */
	private void run(String address, RadioDetectionBase driver) {
		BluetoothSocket socket = null;
		InputStream in;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			in = socket.getInputStream();
		} catch (IOException | SecurityException | IllegalArgumentException | NullPointerException e) {
			Log.w(TAG, "connect " + address + ": " + e);
			close(socket);
			synchronized (this) {
				mConnecting = false;
			}
			EventBus.getDefault().post(new RadioDetectionStatusEvent());
			return;
		}
		synchronized (this) {
			mConnecting = false;
			mSocket = socket;
			mDriver = driver;
		}
		driver.onStart();
		driver.onConnect();
		EventBus.getDefault().post(new RadioDetectionStatusEvent());
		StringBuilder line = new StringBuilder();
		try {
			int c;
			while ((c = in.read()) >= 0) {
				if (c == '\r' || c == '\n') {
					if (line.length() > 0) {
						SerialMessage msg = SerialMessagePool.getInstance().obtain().set(line);
						line.setLength(0);
						driver.handleMessage(msg);
					}
				} else {
					line.append((char) c);
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "link lost: " + e);
		}
		close(socket);
		synchronized (this) {
			mSocket = null;
			mDriver = null;
		}
		driver.onDisconnect();
		driver.onStop();
		EventBus.getDefault().post(new RadioDetectionStatusEvent());
	}

	private static void close(BluetoothSocket socket) {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	synchronized void reset() {
		mEnabled = false;
		mDeviceModel = null;
		mConnectionType = null;
		mPortName = "";
	}
}
