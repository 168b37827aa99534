package com.bratania.cube.config;

import com.bratania.cubebasedefs.CubeFileUtils;

import java.io.File;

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

	/** The file at path, its folder made when missing; null for no path or a folder that can't be made. */
	public static File getFile(String path) {
		if (path == null || path.isEmpty())
			return null;
		File file = new File(path);
		File dir = file.getAbsoluteFile().getParentFile();
		return dir == null || dir.isDirectory() || dir.mkdirs() ? file : null;
	}
}
