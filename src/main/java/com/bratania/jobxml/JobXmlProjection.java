/*
 * Holds the projection parameters as public fields, starting from an identity setup: zero origin
 * and offsets, and scale 1.
 */
package com.bratania.jobxml;

/** The map projection of a JobXML coordinate system (angles in degrees). */
public class JobXmlProjection {
    public ProjectionType Type = ProjectionType.NotSpecified;
    public double CentralLatitude = 0.0;
    public double CentralLongitude = 0.0;
    public double FalseNorthing = 0.0;
    public double FalseEasting = 0.0;
    public double Scale = 1.0;
    public boolean SouthAzimuth = false;
    /**
     * The field's name hides its enum type here, so the default names GridOrientation by its full
     * name.
     */
    public GridOrientation GridOrientation = com.bratania.jobxml.GridOrientation.NotSpecified;
    public boolean ApplySeaLevelCorrection = false;
    public String ShiftGridFileName = "";
}
