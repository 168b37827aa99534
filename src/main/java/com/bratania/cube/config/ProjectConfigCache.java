package com.bratania.cube.config;

/**
 * Cache of the project settings values read so far (see ConfigValueCache).
 */
public final class ProjectConfigCache extends ConfigValueCache {

	private static final ProjectConfigCache sInstance = new ProjectConfigCache();

	private ProjectConfigCache() {
	}

	public static ProjectConfigCache getInstance() {
		return sInstance;
	}
}
