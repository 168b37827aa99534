package com.bratania.cube;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * The activation screen (see AuthActivityBase) under the name its callbacks use.
 */
public class Bratania_CubeA_v5_AuthActivity extends AuthActivityBase {

	/** Shows the outcome of a registration: status "fail" or "std" (see AuthActivityBase). */
	public static void onRegistrationResult(Bratania_CubeA_v5_AuthActivity activity, String status, String errorDetails,
			String countryCode, String[] editions, String[] features, String idSoft, String info1, String info2,
			String info3, String info4, String info5) {
		activity.onActivationResult(!"fail".equals(status), errorDetails, countryCode);
	}

	public static void applyRegOverrideFolder(Bratania_CubeA_v5_AuthActivity activity, String path) {
		activity.loadActivationFolder(path);
	}

	/** Receives the answer of the activation request. */
	public class DeployAuthResultListener extends RequestResultHandler {
	}

	@Override
	protected ActivityResultListener createRequestHandler() {
		return new AuthResultCallback2(this);
	}

	@Override
	protected ActivityResultListener createFileHandler(FileSelectionParams fsp) {
		fsp.selectFolder = true;
		return new AuthPathCallback(this, fsp);
	}
}
