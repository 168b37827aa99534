package com.bratania.survey.tps.stncalc_stnonpt;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.survey.tps.GroundScaleMode;

/**
 * Input of the station-on-known-point set-up: the station point (id -1 = new point), its
 * coordinates (X east, Y north, Z height) and instrument height, optionally its height from the
 * observation of a reference point, and the orientation (none, to a known point, by azimuth)
 * with the ground-to-grid scale factor.
 */
public class StnOnPtParams {

    public enum OrientationMode {
        None,
        ToKnownPt,
        ByAzimuth
    }

    public String stnPtName = "";
    public long lng_stnPtID = -1L;
    public final Point3D stnPtCoords = new Point3D(Double.NaN, Double.NaN, Double.NaN);
    public double instrHeight = Double.NaN;

    public boolean elevationFromObsOfRefPt = false;
    public long lng_zRefPtID = -1L;
    public double zOfRefPt = Double.NaN;
    public double tgtHeightForZRefPtMs = Double.NaN;
    public double zRefObsZenRad = Double.NaN;

    public OrientationMode orientationMode = OrientationMode.None;
    public String oriPtName = "";
    public long lng_oriPtID = -1L;
    public final Point3D oriPtCoords = new Point3D(Double.NaN, Double.NaN, Double.NaN);
    public double oriTargetHeight = Double.NaN;
    public double oriAzimuthRad = Double.NaN;

    public GroundScaleMode groundToGridScaleFactorMode = GroundScaleMode.None;
    public double groundToGridScaleFactor = 1.0;
}
