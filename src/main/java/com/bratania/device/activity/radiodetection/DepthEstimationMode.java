package com.bratania.device.activity.radiodetection;

/**
 * What a locator's depth estimate refers to: a line or a sonde.
 */
public enum DepthEstimationMode {
	Line,
	Sonde,
	Unknown
}
