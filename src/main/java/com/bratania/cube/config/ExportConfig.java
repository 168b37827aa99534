/*
 * A singleton config with no stored values: loading and saving "ExportConfig" changes nothing.
 */
package com.bratania.cube.config;

/**
 * The export settings.
 */
public final class ExportConfig extends EmptyConfig {

	private static final ExportConfig sInstance = new ExportConfig();

	private ExportConfig() {
		super("ExportConfig");
	}

	public static ExportConfig getInstance() {
		return sInstance;
	}
}
