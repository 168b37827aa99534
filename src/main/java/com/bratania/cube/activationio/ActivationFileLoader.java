package com.bratania.cube.activationio;

import android.content.Context;

/**
 * Loads an activation file chosen on the activation screen (see ActivationIO.importFile).
 */
public final class ActivationFileLoader {

	private ActivationFileLoader() {
	}

	public static boolean load(Context context, String path, boolean showMessages, boolean overwrite) {
		return ActivationIO.importFile(context, path, showMessages, overwrite);
	}
}
