package com.bratania.project.data;

import com.bratania.base.AppContext;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.project.ProjectManager;

/**
 * Reloads the open project (its database is closed and opened again, so every screen reads the
 * changed data), then runs the given action on the main thread.
 */
public final class ProjectReloadTask extends LongOpProgressDialog.LongOpCallback {
	final DbFileManager dbMgr;
	final Runnable after;

	public ProjectReloadTask(DbFileManager dbMgr, Runnable after) {
		this.dbMgr = dbMgr;
		this.after = after;
	}

	@Override
	public void run() {
		ProjectManager pm = ProjectManager.getInstance();
		if (!dbMgr.isOpen() || !pm.isProjectOpen())
			return;
		updateTaskProgressAndMsg(ProjectLoadProgress.getFrom(), ProjectLoadProgress.getMessage());
		pm.openProject(AppContext.getContext(), pm.getProjectDirectory(), this, ProjectLoadProgress.getFrom(), ProjectLoadProgress.getTo());
		updateTaskProgressAndMsg(ProjectLoadProgress.getTo(), null);
	}

	@Override
	public void onBegin() {
		if (after != null)
			after.run();
	}
}
