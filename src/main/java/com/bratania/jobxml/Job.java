package com.bratania.jobxml;

/** A JobXML job as read from a file: its name and coordinate system. */
public class Job {
    private String name = "";
    private final CoordinateSystem coordinateSystem = new CoordinateSystem();

    public Job() {
    }

    public String getName() { return name; }
    public void setJobName(String name) { this.name = name == null ? "" : name; }
    public CoordinateSystem getCoordinateSystem() { return coordinateSystem; }
}
