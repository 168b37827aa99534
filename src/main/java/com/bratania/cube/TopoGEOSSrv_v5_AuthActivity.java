package com.bratania.cube;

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
}
