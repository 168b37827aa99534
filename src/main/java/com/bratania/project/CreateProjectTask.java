package com.bratania.project;

import android.app.Activity;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;

/**
 * Second half of the project creation, behind the wait dialog: applies and stores the chosen
 * reference system, then closes the wizard with RESULT_OK. On failure the wizard stays open with
 * an error message. The wizard's running flag is cleared in both cases.
 */
public final class CreateProjectTask extends LongOpProgressDialog.LongOpCallback {
	final ProjectCreateActivity_v5 activity;
	boolean succeeded;

	public CreateProjectTask(ProjectCreateActivity_v5 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			ProjectCreateActivity_v5.createProject(activity, this);
			succeeded = true;
		} catch (Exception e) {
			e.printStackTrace();
			succeeded = false;
		}
	}

	@Override
	public void onBegin() {
		ProjectCreateActivity_v5.clearVerifyRunningFlag();
		if (succeeded)
			activity.finishWithResult(Activity.RESULT_OK);
		else
			activity.makeTextString(R.string.error_couldnotcreatedtheproject, false);
	}

	@Override
	public void onCancel() {
		ProjectCreateActivity_v5.clearVerifyRunningFlag();
	}
}
