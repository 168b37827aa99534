package com.bratania.cube.config;

import com.bratania.project.ProjectManager;

/** Tells whether a project is open: ProjectManager opens and closes the projects. */
public final class ProjectUtil {

	private static final ProjectUtil sInstance = new ProjectUtil();

	public static ProjectUtil getInstance() {
		return sInstance;
	}

	public boolean isProjectOpen() {
		return ProjectManager.getInstance().isProjectOpen();
	}
}
