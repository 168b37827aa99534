package com.bratania.gis.ui;

/**
 * What the GIS attributes screen edits and returns (kept in the ParamStore as
 * "GISAttributesOptionRec"): the feature data (entity id and geometry, the feature set chosen and
 * the values entered), the repository index, and the entity's name, code, position and GNSS
 * quality.
 */
public class GisAttributesOptions extends GisFeatureData {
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
    public int activeFeatSetRepoIndex = -1;
}
