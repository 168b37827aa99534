package com.bratania.cube;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;

/**
 * Yes/No confirmation prompts.
 */
public final class ConfirmDialog {

	private ConfirmDialog() {
	}

	/** Asks the question of resMessage; Yes runs onYes, No only closes the prompt. */
	public static void show(GeoBaseActivity caller, int resMessage, Runnable onYes) {
		DialogHelper.showYesNoResourceDialog(caller, resMessage, onYes, null);
	}

	/** Asks message; the buttons call their listener (null only closes the prompt). */
	public static AlertDialog show(Context context, String message, DialogInterface.OnClickListener onYes,
			DialogInterface.OnClickListener onNo) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.dialog_prompt)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.button_yes, onYes)
				.setNegativeButton(R.string.button_no, onNo)
				.create();
		dialog.show();
		return dialog;
	}
}
