package com.bratania.cube;

import com.bratania.base.GeoBaseActivity;

/**
 * Yes/No questions.
 */
public final class PromptUtil {

	private PromptUtil() {
	}

	/** Asks message; Yes runs ifYes, No runs ifNo (null only closes the prompt). */
	public static void showQuestion(GeoBaseActivity caller, String message, Runnable ifYes, Runnable ifNo) {
		DialogHelper.showYesNoMessageWithCancel(caller, message, ifYes, ifNo);
	}
}
