package com.bratania.project;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratania.cube.v6.R;

import projectopen.ProjectOpenHandler;

/**
 * OK of the password asked when a protected project is opened from the project page: with the
 * right password the open is completed (points loaded, the page closed); a wrong one is told and
 * the project is closed again.
 */
public final class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final ProjectManageActivity_v5 activity;
	final EditText passwordEdit;
	final ProjectManager manager;

	public PasswordConfirmListener(ProjectManageActivity_v5 activity, EditText passwordEdit, ProjectManager manager) {
		this.activity = activity;
		this.passwordEdit = passwordEdit;
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!manager.verifyPassword(activity, passwordEdit.getText().toString())) {
			manager.closeProject();
			activity.makeTextString(R.string.string_password_error, false);
			return;
		}
		ProjectManageActivity_v5.loadProjectData(activity, null, new Runnable() {
			@Override
			public void run() {
				ProjectOpenHandler.onOpened(activity.getApplicationContext());
				activity.finish();
			}
		});
	}
}
