/*
 * Wires this activation screen into AuthActivityBase: a chosen path is loaded as an activation
 * file, and the base gets its request and file-picker listeners from the two factory methods.
 */
package com.bratania.cube;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * The activation screen (see AuthActivityBase) under the name its callbacks use.
 */
public class Bratania_CubeA_v6_AuthActivity extends AuthActivityBase {

	public static void handleSelectedFile(Bratania_CubeA_v6_AuthActivity activity, String path) {
		activity.loadActivationFile(path);
	}

	@Override
	protected ActivityResultListener createRequestHandler() {
		return new RequestResultHandler();
	}

	@Override
	protected ActivityResultListener createFileHandler(FileSelectionParams fsp) {
		// The picker parameters pass through unchanged, so a file rather than a folder is picked
		// unless the caller set otherwise.
		return new FspPathOpener(this, fsp);
	}
}
