package com.bratania.device.geoparse;

/**
 * How a base starts: at its own single-point position, or at a position given again (repeat).
 */
public enum StartupType {
	Single_0,
	Repeat_1;

	/** Short name used by the South command set. */
	public static final StartupType Repeat = Repeat_1;
}
