package com.bratania.stxrefsys.imp;

/**
 * Height offset of the geoid in use: the constant that is added to orthometric heights. No
 * geoid model in this build sets one, so it is 0.
 */
public final class GeoidSource {

	private GeoidSource() {
	}

	public static double heightOffset() {
		return 0.0;
	}
}
