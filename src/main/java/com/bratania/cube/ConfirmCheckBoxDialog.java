/*
 * Message dialog whose confirmation passes the state of its optional check box to the main
 * activity's onUserConfirmed.
 */
package com.bratania.cube;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.bratania.cube.v6.R;
import com.bratania.project.cubesp.sfs.MessageDialog;

public final class ConfirmCheckBoxDialog extends MessageDialog {
	final private AppMainActivityBase activity;

	public ConfirmCheckBoxDialog(AppMainActivityBase activity, Context context) {
		super(context);

		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		// Stays false when the check_box view is missing or not visible, so a hidden box never
		// reports a tick.
		boolean checked = false;

		CheckBox checkBox = (CheckBox) findViewById(R.id.check_box);
		if (checkBox != null) {
			if (checkBox.getVisibility() == View.VISIBLE) {
				checked = checkBox.isChecked();
			}
		}

		activity.onUserConfirmed(checked);
	}
}
