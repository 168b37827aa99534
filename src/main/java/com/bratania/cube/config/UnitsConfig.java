/*
 * Holds one shared unit-settings instance, built with the name UnitsConfig, that adds no settings
 * of its own.
 */
package com.bratania.cube.config;

/**
 * The unit settings.
 */
public final class UnitsConfig extends EmptyConfig {

	private static final UnitsConfig sInstance = new UnitsConfig();

	private UnitsConfig() {
		super("UnitsConfig");
	}

	public static UnitsConfig getInstance() {
		return sInstance;
	}
}
