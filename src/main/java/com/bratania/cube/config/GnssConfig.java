/*
 * A singleton config without values: nothing is read from or written to its "GnssConfig"
 * preferences.
 */
package com.bratania.cube.config;

/**
 * The GNSS survey settings.
 */
public final class GnssConfig extends EmptyConfig {

	private static final GnssConfig sInstance = new GnssConfig();

	private GnssConfig() {
		super("GnssConfig");
	}

	public static GnssConfig getInstance() {
		return sInstance;
	}
}
