package com.bratania.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bratania.cube.v6.R;

/**
 * Asks for a project when none could be opened at the start: Open goes to the project page, New
 * to the new-project wizard for the folder (null: the projects folder).
 */
public final class ProjectSelector {

	private ProjectSelector() {
	}

	public static void show(final Activity activity, final String folder) {
		if (activity == null || activity.isFinishing())
			return;
		new AlertDialog.Builder(activity).setTitle(R.string.prj_selector_title)
				.setMessage(R.string.prj_selector_msg)
				.setPositiveButton(R.string.button_open_project, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, ProjectManageActivity_v5.class));
					}
				})
				.setNeutralButton(R.string.button_new_project, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProjectCreator.start(activity, folder != null ? folder
								: paths.SystemPathsManager.getInstance().getFolderPath(paths.FolderType.Folder_Projects));
					}
				})
				.setNegativeButton(R.string.button_cancel, null).show();
	}
}
