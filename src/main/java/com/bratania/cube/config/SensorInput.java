package com.bratania.cube.config;

/**
 * The tilt input the survey screen offers: none, the electronic bubble or the inclinometer.
 */
public enum SensorInput {
	NONE,
	BUBBLE,
	INCLINER;

	/** The input of a receiver sensor mode. */
	public static SensorInput of(SensorMode mode) {
		if (mode == SensorMode.smEBubble)
			return BUBBLE;
		if (mode == SensorMode.smTiltCorrection)
			return INCLINER;
		return NONE;
	}
}
