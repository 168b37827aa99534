package com.bratania.stxothersensors.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.bratania.device.activity.tps.TpsDevice.StatusListener;

import logging.Logger;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * A Bluetooth module of the handheld (the phone's own adapter or an external chip): switch it on,
 * discover and pair devices, listen for RFCOMM connections.
 */
public interface BluetoothModule {
	boolean isEnabled();

	boolean isEnabling();

	/** Enabled or being enabled. */
	boolean isActive();

	boolean enable();

	boolean isDiscovering();

	boolean startDiscovery(Context ctxt);

	boolean cancelDiscovery(Context ctxt);

	void stopLeScan(BluetoothAdapter.LeScanCallback callback);

	Set<RemoteBluetoothDevice> getBondedDevices(Context ctxt);

	BluetoothType getAdapterType();

	BluetoothServerSocket listenUsingRfcomm(Context ctxt, UUID uuid) throws IOException;

	RemoteBluetoothDevice getRemoteDevice(String macAddress);

	void setStatusListener(StatusListener listener);

	boolean setFriendlyName(String name);

	void setLog(Logger logger);
}
