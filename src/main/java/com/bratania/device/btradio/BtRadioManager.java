package com.bratania.device.btradio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.bratania.device.RadioModel;

import java.io.IOException;
import java.util.UUID;

import radio.DisconnectReason;

/**
 * The link to the external Bluetooth data-link radio (serial port profile). The connection info
 * has the form "name|address"; connect() opens the socket on a background thread.
 */
public final class BtRadioManager {

	private static final String TAG = "BtRadioManager";
	/** The standard serial port profile service. */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static BtRadioManager sInstance;

	private RadioModel mModel = RadioModel.Invalid;
	private String mName = "";
	private String mAddress = "";
	private BluetoothSocket mSocket;
	private boolean mConnecting;
	private int mAttempt;

	private BtRadioManager() {
	}

	public static synchronized BtRadioManager getInstance() {
		if (sInstance == null)
			sInstance = new BtRadioManager();
		return sInstance;
	}

	public synchronized void setModel(RadioModel model) {
		mModel = model == null ? RadioModel.Invalid : model;
	}

	/** "name|address"; a text without '|' is taken as the address. */
	public synchronized void setConnectionInfo(String info) {
		String text = info == null ? "" : info;
		int bar = text.indexOf('|');
		mName = bar < 0 ? "" : text.substring(0, bar);
		mAddress = (bar < 0 ? text : text.substring(bar + 1)).trim();
	}

	public synchronized boolean isConnected() {
		return mSocket != null && mSocket.isConnected();
	}

	/** Opens the link in the background; nothing happens without a model, an address or an adapter. */
	public synchronized void connect() {
		if (mConnecting || isConnected() || mModel == RadioModel.Invalid
				|| !BluetoothAdapter.checkBluetoothAddress(mAddress))
			return;
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled())
			return;
		final String address = mAddress;
		mConnecting = true;
		final int attempt = ++mAttempt;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				try {
					BluetoothDevice device = adapter.getRemoteDevice(address);
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					adapter.cancelDiscovery();
					socket.connect();
				} catch (IOException | SecurityException | IllegalArgumentException e) {
					Log.w(TAG, "connect " + address + ": " + e);
					closeQuietly(socket);
					socket = null;
				}
				synchronized (BtRadioManager.this) {
					if (attempt != mAttempt) {
						closeQuietly(socket);
						return;
					}
					mConnecting = false;
					mSocket = socket;
				}
			}
		}, TAG).start();
	}

	public synchronized void disconnect(DisconnectReason reason) {
		Log.d(TAG, "disconnect: " + reason);
		mAttempt++;
		mConnecting = false;
		closeQuietly(mSocket);
		mSocket = null;
	}

	private static void closeQuietly(BluetoothSocket socket) {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException e) {
			// nothing to do
		}
	}
}
