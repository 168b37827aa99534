package com.bratania.stxrefsys.imp;

/**
 * Height offset of the geoid in use: the constant that is added to orthometric heights.
 */
public final class GeoidSource {
	private static volatile double sOffset;

	private GeoidSource() {
	}

	public static double heightOffset() {
		return sOffset;
	}

	public static void setHeightOffset(double offset) {
		sOffset = Double.isNaN(offset) ? 0.0 : offset;
	}
}
