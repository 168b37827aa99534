package com.bratania.survey.tps.stncalc_freestn;

import com.bratania.cubebasedefs.Point3D_Java;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a free station (resection): the reference points with their observations, and the
 * computed station position (X east, Y north, Z height) and azimuth correction.
 */
public class TSFreeStationData {

    /**
     * A reference point: project point id (<= 0 = not stored yet), name, known coordinates and the
     * observation to it (horizontal angle, zenith angle in radians, slope distance in m; NaN =
     * not measured) with the target height.
     */
    public static class RefPoint {
        public long lng_ptID = -1L;
        public String ptName = "";
        public final Point3D_Java ptCoords = new Point3D_Java(Double.NaN, Double.NaN, Double.NaN);
        public double haRad = Double.NaN;
        public double zenRad = Double.NaN;
        public double slopeDist = Double.NaN;
        public double targetHeight = 0.0;
        /** Plan residuals of the point in the computed station (known less computed; NaN before). */
        public double resE = Double.NaN;
        public double resN = Double.NaN;

        /**
         * Horizontal distance, NaN without a distance.
         */
        public double horzDist() {
            return Double.isNaN(zenRad) ? slopeDist : slopeDist * Math.sin(zenRad);
        }
    }

    protected final List<RefPoint> mRefPoints = new ArrayList<>();
    protected Point3D_Java mFreeStnCoords = new Point3D_Java(Double.NaN, Double.NaN, Double.NaN);
    protected Point3D_Java mFreeStnCoordsStdDevs = new Point3D_Java(Double.NaN, Double.NaN, Double.NaN);
    protected double mAzimuthCorrectionRad = Double.NaN;
    protected double mScaleFactor = 1.0;

    public List<RefPoint> getRefPoints() {
        return mRefPoints;
    }

    public Point3D_Java getFreeStnCoords() {
        return mFreeStnCoords;
    }

    /**
     * Standard deviations of the computed station position (NaN where not computable).
     */
    public Point3D_Java getFreeStnCoordsStdDevs() {
        return mFreeStnCoordsStdDevs;
    }

    public boolean areFreeStnCoordsValid() {
        return !Double.isNaN(mFreeStnCoords.getX()) && !Double.isNaN(mFreeStnCoords.getY());
    }

    public double getAzimuthCorrectionRad() {
        return mAzimuthCorrectionRad;
    }

    public double getScaleFactor() {
        return mScaleFactor;
    }
}
