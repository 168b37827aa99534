package com.bratania.cube.config;

import com.bratania.project.ProjectManager;

/**
 * Parameters of the open project, as the receiver configuration screens see it.
 */
public final class ProjectParamEx {

	private static final ProjectParamEx sInstance = new ProjectParamEx();

	private ProjectParamEx() {
	}

	public static ProjectParamEx getInstance() {
		return sInstance;
	}

	/** The folder of the open project; "" when none is open. */
	public String getPath() {
		return ProjectManager.getCurrentProjectFolder();
	}
}
