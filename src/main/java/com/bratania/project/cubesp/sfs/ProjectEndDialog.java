package com.bratania.project.cubesp.sfs;

import android.content.Context;

import com.bratania.project.ProjectManager;

/**
 * Asks whether to end the work on the project: yes closes the project, forgets the chosen file
 * and takes the wizard back to the project choice.
 */
public final class ProjectEndDialog extends MessageDialog {

	private final CubeSP_SFS_MainActivity mActivity;

	public ProjectEndDialog(Context context, CubeSP_SFS_MainActivity activity) {
		super(context);
		mActivity = activity;
	}

	@Override
	public void onConfirm() {
		mActivity.deleteSelectedFile();
		ProjectManager.getInstance().closeProject();
		PageRegistry.resetSubSteps(mActivity.mCustomWizardHeader);
		mActivity.showPage(PageRegistry.Page.FR_IMPORT_PRJACTION);
	}
}
