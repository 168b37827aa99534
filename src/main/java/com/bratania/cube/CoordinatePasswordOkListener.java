package com.bratania.cube;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;

/**
 * OK of the coordinates password asked when the last project was opened at the start: a wrong
 * password is told and the project is closed again.
 */
public final class CoordinatePasswordOkListener implements DialogInterface.OnClickListener {
	final AppMainActivityBase activity;
	final EditText passwordEdit;

	public CoordinatePasswordOkListener(AppMainActivityBase activity, EditText passwordEdit) {
		this.activity = activity;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ProjectManager.getInstance().verifyPassword(activity, passwordEdit.getText().toString()))
			return;
		activity.makeTextString(R.string.string_password_error, false);
		ProjectManager.getInstance().closeProject();
		activity.onProjectLoadCanceled();
	}
}
