package com.bratania.cube;

import com.bratania.base.GeoBaseActivity;

/**
 * A Yes/No question with an action for each answer.
 */
public final class YesNoDialog {

	private YesNoDialog() {
	}

	/**
	 * Asks the question of resMessage. Yes runs ifYes, No runs ifNo; onClose, when given, runs
	 * after either.
	 */
	public static void show(GeoBaseActivity caller, int resMessage, final Runnable ifYes, final Runnable ifNo,
			final Runnable onClose) {
		DialogHelper.showYesNoResourceDialog(caller, resMessage, () -> {
			if (ifYes != null)
				ifYes.run();
			if (onClose != null)
				onClose.run();
		}, () -> {
			if (ifNo != null)
				ifNo.run();
			if (onClose != null)
				onClose.run();
		});
	}
}
