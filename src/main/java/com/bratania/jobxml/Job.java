package com.bratania.jobxml;

/** A JobXML job as read from a file: its name, coordinate system and points (reductions). */
public class Job {
    private String name = "";
    private final CoordinateSystem coordinateSystem = new CoordinateSystem();
    private final PointList reductions = new PointList();
    private final DisplaySettings displaySettings = new DisplaySettings();

    public Job() {
    }

    public String getName() { return name; }
    /** The key the job's imported points are stored under (its name). */
    public String getJobKey() { return name; }
    public void setJobName(String name) { this.name = name == null ? "" : name; }
    public CoordinateSystem getCoordinateSystem() { return coordinateSystem; }
    /** The reduced points (jobfile/reductions/point). */
    public PointList getReductions() { return reductions; }
    /** How the job shows its values (jobfile/environment/displaysettings). */
    public DisplaySettings getDisplaySettings() { return displaySettings; }
}
