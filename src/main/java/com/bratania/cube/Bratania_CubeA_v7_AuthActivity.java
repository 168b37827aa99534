package com.bratania.cube;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * The activation screen (see AuthActivityBase) under the name its callbacks use.
 */
public class Bratania_CubeA_v7_AuthActivity extends AuthActivityBase {

	/**
	 * Shows the outcome of an activation: status "fail" with the error title and message, or
	 * "std" when the request went through (the editions and features it names are not trusted by
	 * themselves).
	 */
	public static void reportActivationResult(Bratania_CubeA_v7_AuthActivity activity, String status, String errorTitle,
			String errorMessage, String[] editions, String[] features, String idSoft, String info1, String info2,
			String info3, String info4, String info5) {
		activity.onActivationResult(!"fail".equals(status), errorTitle, errorMessage);
	}

	public static void openAuthFile(Bratania_CubeA_v7_AuthActivity activity, String path) {
		activity.loadActivationFile(path);
	}

	/** Receives the answer of the activation request. */
	public class AuthRequestResultHandler extends RequestResultHandler {
	}

	@Override
	protected ActivityResultListener createRequestHandler() {
		return new AuthActivityResultHandler(this);
	}

	@Override
	protected ActivityResultListener createFileHandler(FileSelectionParams fsp) {
		return new AuthFileOpenListener(this, fsp);
	}
}
