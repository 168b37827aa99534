package com.bratania.device.activity.radiodetection;

/**
 * How the radio detection locator is connected.
 */
public enum ConnectionType {
	BLUETOOTH,
	unused_COM,
	unused_DEMO
}
