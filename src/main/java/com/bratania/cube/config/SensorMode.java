package com.bratania.cube.config;

/**
 * The tilt-sensor modes of the receiver.
 */
public enum SensorMode {
	smDisabled,
	smTiltCorrection,
	smEBubble
}
