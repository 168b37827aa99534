package com.bratania.stxothersensors.bluetooth;

/**
 * The kinds of Bluetooth module a {@link BluetoothModule} drives.
 */
public enum BluetoothType {
	/** The long-range WLT8761 chip on a serial port, driven with AT commands. */
	ctLongRangeBT_WLT8761OnSerialPort
}
