package com.bratania.device.activity.radiodetection;

/**
 * The antenna mode of a locator measurement.
 */
public enum AntennaMode {
	AccessoryMode,
	AFrameMode,
	PeakNullMode,
	VerticalNullMode,
	PeakMode,
	SingleMode,
	Mode5K,
	Unknown
}
