package com.bratania.cube.config;

import java.io.File;

/**
 * File helpers for the config and reference-system files.
 */
public final class ConfigFiles {

	private ConfigFiles() {
	}

	/** Deletes the file if it exists. Returns true when no such file is left. */
	public static boolean deleteFile(String path) {
		if (path == null || path.isEmpty())
			return true;
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
