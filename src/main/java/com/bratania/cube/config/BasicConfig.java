package com.bratania.cube.config;

/**
 * The settings of the lite edition.
 */
public final class BasicConfig extends EmptyConfig {

	private static final BasicConfig sInstance = new BasicConfig();

	private BasicConfig() {
		super("BasicConfig");
	}

	public static BasicConfig getInstance() {
		return sInstance;
	}
}
