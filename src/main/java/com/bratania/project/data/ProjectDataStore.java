package com.bratania.project.data;

/**
 * Loads project data in the background for the project page: the points of the open project
 * are read for display (the progress range belongs to the caller).
 */
public class ProjectDataStore {

    private static ProjectDataStore sInstance;

    protected ProjectDataStore() {
    }

    public static synchronized ProjectDataStore getInstance() {
        if (sInstance == null) sInstance = new ProjectDataStore();
        return sInstance;
    }

    /** Reads the open project's points; data is the caller's data holder (may be null). */
    public boolean load(Object data, int from, int to) {
        return PointList.getInstance().load(data, from, to);
    }
}
