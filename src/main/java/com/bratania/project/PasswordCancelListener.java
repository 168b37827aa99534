package com.bratania.project;

import android.content.DialogInterface;

/**
 * Cancel of the password asked when a protected project is opened from the project page: the
 * project is closed again and the page stays.
 */
public final class PasswordCancelListener implements DialogInterface.OnClickListener {
	final ProjectManageActivity_v5 activity;

	public PasswordCancelListener(ProjectManageActivity_v5 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProjectManager.getInstance().closeProject();
	}
}
