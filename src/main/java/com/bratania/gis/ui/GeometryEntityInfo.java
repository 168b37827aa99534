package com.bratania.gis.ui;

/**
 * The geometry entity whose GIS attributes are entered: its name, code, grid position and, for
 * GNSS points, geodetic position and dilutions of precision.
 */
public class GeometryEntityInfo {
    public String entityName = "";
    public String entityCodeID = "";
    public String entityCodeName = "";
    public double entityEast = Double.NaN;
    public double entityNorth = Double.NaN;
    public double entityElevation = Double.NaN;
    public double entityGPSLatitudeDeg = Double.NaN;
    public double entityGPSLongitudeDeg = Double.NaN;
    public double entityGPSAltitude = Double.NaN;
    public double entityGPSHDOP = Double.NaN;
    public double entityGPSVDOP = Double.NaN;
    public double entityGPSPDOP = Double.NaN;
    public double entityGPSGDOP = Double.NaN;
    public double entityGPSTDOP = Double.NaN;
}
