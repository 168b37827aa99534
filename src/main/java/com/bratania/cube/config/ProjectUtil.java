package com.bratania.cube.config;

import java.io.File;

/**
 * Knows which project is open: the project code sets its folder when it opens one and clears it
 * when it closes it.
 */
public final class ProjectUtil {

	private static final ProjectUtil sInstance = new ProjectUtil();

	private String mOpenProjectFolder;

	private ProjectUtil() {
	}

	public static ProjectUtil getInstance() {
		return sInstance;
	}

	public synchronized void setOpenProject(String projectFolder) {
		mOpenProjectFolder = projectFolder;
	}

	public synchronized void closeProject() {
		mOpenProjectFolder = null;
	}

	public synchronized String getOpenProjectFolder() {
		return mOpenProjectFolder;
	}

	/** True while a project is open and its folder still exists. */
	public synchronized boolean isProjectOpen() {
		return mOpenProjectFolder != null && new File(mOpenProjectFolder).isDirectory();
	}
}
