/*
 * A singleton config holding no values, so load only marks it loaded and save commits an empty
 * edit to "MeasureConfig".
 */
package com.bratania.cube.config;

/**
 * The measurement settings.
 */
public final class MeasureConfig extends EmptyConfig {

	private static final MeasureConfig sInstance = new MeasureConfig();

	private MeasureConfig() {
		super("MeasureConfig");
	}

	public static MeasureConfig getInstance() {
		return sInstance;
	}
}
