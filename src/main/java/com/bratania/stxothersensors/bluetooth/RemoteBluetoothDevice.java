package com.bratania.stxothersensors.bluetooth;

/**
 * A remote Bluetooth device as a {@link BluetoothModule} knows it.
 */
public interface RemoteBluetoothDevice {
	/** The device's MAC address, "AA:BB:CC:DD:EE:FF". */
	String getAddress();
}
