package com.bratania.survey.stakeout;

import com.bratania.cubebasedefs.Point3D;

/**
 * The current CubeSP stakeout target and the values computed for it. NaN marks a value that
 * does not apply.
 */
public class StakeoutTargetInfo {

    public String strTargetPtName = "";
    /** Target coordinates (x east, y north, z height). */
    public Point3D targetPtCoords3D = new Point3D();
    public double lateralDistFromNearestRow = 0.0;
    public double appliedTargetPtCoordsZCorrection = Double.NaN;
    public double interpolatedZValue = Double.NaN;
    public double wantedYawAngleDeg = Double.NaN;
    public double heightDiffCurrLessTgtZ = Double.NaN;
}
