package com.bratania.cube;

import android.app.AlertDialog;
import android.content.Context;

import com.bratania.cube.v6.R;

/**
 * A question with Yes, No and Cancel, each running its action (null runs nothing). Back counts as
 * Cancel.
 */
public final class QuestionDialog {

	private QuestionDialog() {
	}

	public static AlertDialog showYesNoCancel(Context context, int resMessage, final Runnable ifYes,
			final Runnable ifNo, final Runnable ifCancel) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.dialog_prompt)
				.setMessage(resMessage)
				.setPositiveButton(R.string.button_yes, (d, w) -> run(ifYes))
				.setNegativeButton(R.string.button_no, (d, w) -> run(ifNo))
				.setNeutralButton(R.string.button_cancel, (d, w) -> run(ifCancel))
				.setOnCancelListener(d -> run(ifCancel))
				.create();
		dialog.show();
		return dialog;
	}

	private static void run(Runnable r) {
		if (r != null)
			r.run();
	}
}
