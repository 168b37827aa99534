/*
 * Opens the project selected in the project manager as a long operation with a progress dialog,
 * passing this callback and a range of 0 to 100 to openProject. A load error is shown and ends the
 * task. A project that needs a password gets a password dialog, whose buttons take over from
 * there. Otherwise opening is finished and the activity closes.
 */
package com.bratania.project;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.bratania.base.AppContext;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.utilities.NetworkUtils;

import projectopen.ProjectOpenHandler;

public final class ProjectManageTask extends LongOpProgressDialog.LongOpCallback {
	public ProjectManageTask(ProjectManageActivity_v5 activity, ProjectManager projectManager) {
		this.activity = activity;
		this.projectManager=projectManager;
	}

	final ProjectManageActivity_v5 activity;
	final ProjectManager projectManager;

	@Override
	public void run() {
		final SqlDatabase.LoadStatus loadStatus = projectManager.openProject(activity,
				ProjectManageActivity_v5.getSelectedProjectPath(activity), this, 0, 100);
		// Any status other than None is an error.
		if (loadStatus != SqlDatabase.LoadStatus.None) {
			// alert error cause
			AppContext.showLoadStatus(loadStatus);
			return;
		}
		if (projectManager.requiresPassword()) {
			// show password dialog
			NetworkUtils.runTask(new Runnable() {
					@Override
					public void run() {
						// The dialog's confirm listener gets ProjectManager.getInstance() rather
						// than the projectManager field.
						ProjectManager manager = ProjectManager.getInstance();
						View view = activity.getLayoutInflater().inflate(R.layout.layout_dialog_password_input, null);
						EditText passwordEdit = (EditText) view.findViewById(R.ViewIds.edit_coordinate_password);
						new AlertDialog.Builder(activity).setTitle(R.string.string_input_password).setView(view)
								.setPositiveButton(activity.getString(R.string.button_ok),
										new PasswordConfirmListener(activity, passwordEdit, manager))
								.setNegativeButton(activity.getString(R.string.button_cancel),
										new PasswordCancelListener(activity)).show();
					}
				}, true);
		} else {
			ProjectManageActivity_v5.finishProjectOpen(activity, ProjectManageTask.this, new Runnable() {
					@Override
					public void run() {
						try {
							// Failures in the open handler are printed but do not stop the
							// activity from finishing.
							ProjectOpenHandler.onOpened(activity.getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
						activity.finish();
					}
				});
		}
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onError() {
	}

	@Override
	public void onCancel() {
	}
}
