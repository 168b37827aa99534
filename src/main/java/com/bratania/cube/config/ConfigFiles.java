package com.bratania.cube.config;

import com.bratania.cubebasedefs.CubeFileUtils;

/**
 * File helpers for the config and reference-system files.
 */
public final class ConfigFiles {

	private ConfigFiles() {
	}

	/** Deletes the file if it exists. Returns true when no such file is left. */
	public static boolean deleteFile(String path) {
		return CubeFileUtils.deleteFile(path);
	}
}
