package com.bratania.project;

/**
 * The project that is open now. ProjectManager is the one instance of it.
 */
public abstract class ActiveProject extends ProjectInfo {

    /** The open project's name, else the one that was open last, else "". */
    public static String getCurrentProjectName() {
        return ProjectManager.currentProjectName();
    }

    public abstract boolean isProjectOpen();
}
