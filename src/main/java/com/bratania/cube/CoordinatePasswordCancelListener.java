package com.bratania.cube;

import android.content.DialogInterface;

import com.bratania.project.ProjectManager;

/**
 * Cancel of the coordinates password asked when the last project was opened at the start: the
 * project is closed again.
 */
public final class CoordinatePasswordCancelListener implements DialogInterface.OnClickListener {
	final AppMainActivityBase activity;

	public CoordinatePasswordCancelListener(AppMainActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProjectManager.getInstance().closeProject();
		activity.onProjectLoadCanceled();
	}
}
