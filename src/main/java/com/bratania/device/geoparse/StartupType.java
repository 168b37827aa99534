package com.bratania.device.geoparse;

/**
 * How a base takes its position when it starts: a single point solution, or a known (repeat)
 * position. {@link BaseStartupType} names the same constants.
 */
public enum StartupType implements BaseStartupType {
	Single_0,
	Repeat_1;

	/** The name the SOUTH command set uses. */
	public static final StartupType Repeat = Repeat_1;
}
