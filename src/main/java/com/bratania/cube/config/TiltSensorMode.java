package com.bratania.cube.config;

/**
 * The tilt-sensor modes the sensor calibration works with.
 */
public enum TiltSensorMode {
	smDisabled,
	smTiltCorrection,
	smEBubble
}
