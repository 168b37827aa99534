package com.bratania.cube;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * The activation screen (see AuthActivityBase) under the name its callbacks use.
 */
public class Bratania_CubeA_v4_AuthActivity extends AuthActivityBase {

	/**
	 * Shows the outcome of an authorization: with no editions it failed (errMessage and errDetail
	 * say why), otherwise the request went through.
	 */
	public static void showAuthResult(Bratania_CubeA_v4_AuthActivity activity, String errMessage, String errDetail,
			String[] editions, String[] features, String idSoft, String info1, String info2, String info3,
			String info4, String info5) {
		activity.onActivationResult(editions != null, errMessage, errDetail);
	}

	public static void applyAuthPath(Bratania_CubeA_v4_AuthActivity activity, String path) {
		activity.loadActivationFile(path);
	}

	/** Receives the answer of the activation request. */
	public class AuthRequestHandler extends RequestResultHandler {
	}

	@Override
	protected ActivityResultListener createRequestHandler() {
		return new AuthResultCallback(this);
	}

	@Override
	protected ActivityResultListener createFileHandler(FileSelectionParams fsp) {
		return new AuthFilePathCallback(this, fsp);
	}
}
