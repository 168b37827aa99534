package com.bratania.cube.activationio;

import android.content.Context;

/**
 * Takes over an activation file into the program (see ActivationIO.importFile).
 */
public final class ActivationFileManager {

	private ActivationFileManager() {
	}

	public static boolean copyActivationFile(Context context, String path, boolean showMessages, boolean overwrite) {
		return ActivationIO.importFile(context, path, showMessages, overwrite);
	}
}
