package com.bratania.project.event;

/** Posted on the event bus when a project was opened or closed (GeoEventBaseActivity listens). */
public class ProjectEvent {

    private final String projectName;
    private final boolean opened;

    public ProjectEvent(String projectName, boolean opened) {
        this.projectName = projectName == null ? "" : projectName;
        this.opened = opened;
    }

    public String getProjectName() { return projectName; }

    public boolean isOpened() { return opened; }
}
