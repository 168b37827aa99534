package com.bratania.cube;

import com.bratania.base.GeoBaseActivity;

/**
 * OK/Cancel confirmation prompts.
 */
public final class ConfirmDialogs {

	private ConfirmDialogs() {
	}

	/** Asks the question of resMessage; OK runs ifOk. */
	public static void showConfirm(GeoBaseActivity caller, int resMessage, Runnable ifOk) {
		DialogHelper.showOkCancelResource(caller, resMessage, ifOk);
	}

	/** Asks message; OK runs ifOk. */
	public static void showConfirmMessage(GeoBaseActivity caller, Runnable ifOk, String message) {
		DialogHelper.showOkCancelMessage(caller, ifOk, message);
	}
}
