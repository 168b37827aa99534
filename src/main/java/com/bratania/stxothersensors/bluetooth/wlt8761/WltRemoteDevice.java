package com.bratania.stxothersensors.bluetooth.wlt8761;

import com.bratania.stxothersensors.bluetooth.RemoteBluetoothDevice;

/**
 * A remote device as the WLT8761 adapter knows it: its address.
 */
public final class WltRemoteDevice implements RemoteBluetoothDevice {

	private final WltBluetoothAdapter mAdapter;
	private final String mAddress;

	public WltRemoteDevice(WltBluetoothAdapter adapter, String macAddress) {
		mAdapter = adapter;
		String parsed = WltParser.parseAddress(macAddress);
		mAddress = parsed.isEmpty() ? macAddress : parsed;
	}

	/** The adapter the device is reached through. */
	public WltBluetoothAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public String getAddress() {
		return mAddress;
	}
}
