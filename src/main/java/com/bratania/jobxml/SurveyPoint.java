/*
 * Holds one surveyed point's id, name, code, grid and GPS coordinates, survey method and
 * classification, and the constructor gives every field a not-yet-set value.
 */
package com.bratania.jobxml;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;

public final class SurveyPoint
{

    public Point3D gridCoords = new Point3D();
    public GpsCoordinates gpsCoords;
    public long id;
    public String name="";
    public String code="";

    public SurveyMethod surveyMethod;

    public PointClassification classification;

    public SurveyPoint()
    {
        // The id starts at -1, both enums start at NotSpecified and both coordinate objects are
        // set to NaN.
        id = -1L;
        surveyMethod = SurveyMethod.NotSpecified;
        classification = PointClassification.NotSpecified;

        gpsCoords = new GpsCoordinates();

        gridCoords.setAllNaNs3D();
        gpsCoords.setAllNaN();
    }
}
