package com.bratania.device.data.ts;

/**
 * Link used to reach a total station.
 */
public enum TpsConnectionType {
	BLUETOOTH,
	BLUETOOTH_LR_ACCESSORY,
	COM,
	DIRECTCONNECT,
	DEMO;

	/** True for links that are made over Bluetooth in the end (the long-range accessory). */
	public boolean needsBluetoothFallback() {
		return this == BLUETOOTH_LR_ACCESSORY;
	}
}
