package com.bratania.cube.config;

import com.bratania.project.ProjectManager;

/**
 * Parameters of the open project that the receiver settings use.
 */
public final class ProjectParamEx {

	private static final ProjectParamEx sInstance = new ProjectParamEx();
	private static final SevenParamEx sCors = new SevenParamEx();

	private ProjectParamEx() {
	}

	public static ProjectParamEx getInstance() {
		return sInstance;
	}

	/** The project's own correction stream settings. */
	public static SevenParamEx getCurrent() {
		return sCors;
	}

	/** The folder of the open project; "" when none is open. */
	public String getPath() {
		return ProjectManager.getCurrentProjectFolder();
	}
}
