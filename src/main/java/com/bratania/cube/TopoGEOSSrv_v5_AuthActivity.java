package com.bratania.cube;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * The activation screen (see AuthActivityBase) under the name its callbacks use.
 */
public class TopoGEOSSrv_v5_AuthActivity extends AuthActivityBase {

	/** Shows the outcome of an authorization: status "fail" or "std" (see AuthActivityBase). */
	public static void handleAuthResult(TopoGEOSSrv_v5_AuthActivity activity, String status, String errorCode,
			String errorMessage, String[] functions, String[] optionals, String idSoft, String info1, String info2,
			String info3, String info4, String info5) {
		activity.onActivationResult(!"fail".equals(status), errorCode, errorMessage);
	}

	public static void activateFromFile(TopoGEOSSrv_v5_AuthActivity activity, String path) {
		activity.loadActivationFile(path);
	}

	/** Receives the answer of the activation request. */
	public class DeployAuthResultHandler extends RequestResultHandler {
	}

	@Override
	protected ActivityResultListener createRequestHandler() {
		return new AuthActivityResultHandler2(this);
	}

	@Override
	protected ActivityResultListener createFileHandler(FileSelectionParams fsp) {
		return new TopoAuthResultHandler(this, fsp);
	}
}
