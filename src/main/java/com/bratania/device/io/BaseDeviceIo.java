package com.bratania.device.io;

import android.net.Network;

import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.device.data.ts.TSConnectionType;

import javax.net.SocketFactory;

import radio.DisconnectReason;
import tasks.ProgressReporter;

/**
 * Base of the links to a device: connect, disconnect, hardware init and sending, guarded by one
 * lock; the connect listener hears the end of a connect and the loss of the link.
 */
public abstract class BaseDeviceIo extends SyncObject {
	/** Hears the end of a connect and the loss of the link. */
	public interface ConnectListener {
		void onConnectFinished(boolean success);

		void onDisconnected(DisconnectReason reason);
	}

	protected volatile ConnectListener mConnectListener;

	protected BaseDeviceIo(String name) {
		super(name);
	}

	public void setConnectListener(ConnectListener listener) {
		mConnectListener = listener;
	}

	public abstract String getDevice();

	public abstract TPSDeviceType getDeviceType();

	public abstract TSConnectionType getDeviceConnectionType();

	public abstract ConnectStatus.Result Connect(ProgressReporter progress);

	public abstract void Disconnect(DisconnectReason dr);

	public abstract boolean NeedsHardwareInit();

	public abstract void InitializeHardware();

	public abstract boolean HasTriedAllPossiblePINs();

	public abstract void SetSocketFactory(Network n, SocketFactory sf);

	public abstract boolean setDevice(String deviceString);

	public abstract boolean SendData(int sendType, byte[] data);
}
