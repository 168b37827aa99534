package com.bratania.cube.config.ts;

import android.content.Context;

import com.bratania.cube.CubeApplication;

import java.io.File;

/**
 * The folder of the total-station config files (prism tables, EDM settings) in the app folder.
 */
public final class TsConfigFiles {

	public static final String FOLDER = "Config" + File.separator + "TS";

	private TsConfigFiles() {
	}

	/** The folder path, ending in a separator, or null before the application exists. */
	public static String getFolder() {
		Context context = CubeApplication.getAppContext();
		return context != null ? CubeApplication.appFolderOf(context) + FOLDER + File.separator : null;
	}

	/** Makes sure the folder exists. */
	public static void prepare() {
		String folder = getFolder();
		if (folder != null) {
			File dir = new File(folder);
			if (!dir.isDirectory() && !dir.mkdirs())
				throw new IllegalStateException("cannot create " + folder);
		}
	}
}
