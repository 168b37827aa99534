package com.bratania.device.data.ts;

/**
 * How the total station is connected.
 */
public enum TSConnectionType {
	NONE,
	BLUETOOTH,
	COM,
	DIRECTCONNECT,
	DEMO
}
