package com.bratania.cube.config;

/**
 * The folder settings of the program.
 */
public final class FolderConfig extends EmptyConfig {

	private static final FolderConfig sInstance = new FolderConfig();

	private FolderConfig() {
		super("FolderConfig");
	}

	public static FolderConfig getInstance() {
		return sInstance;
	}
}
