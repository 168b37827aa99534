package com.bratania.device.activity.radiodetection;

/**
 * The locators a radio detection driver reads.
 */
public enum DeviceType {
	RD8100,
	RD8200
}
