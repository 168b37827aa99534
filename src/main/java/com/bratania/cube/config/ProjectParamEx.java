package com.bratania.cube.config;

/**
 * Parameters of the open project that the receiver settings use.
 */
public final class ProjectParamEx {

	private static final SevenParamEx sCors = new SevenParamEx();

	private ProjectParamEx() {
	}

	/** The project's own correction stream settings. */
	public static SevenParamEx getCurrent() {
		return sCors;
	}
}
