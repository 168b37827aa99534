package com.bratania.survey.record;

/**
 * One position reading of the GNSS receiver: grid and geodetic coordinates, solution status
 * (NMEA quality: 0 invalid, 1 single, 2 DGPS, 4 RTK fixed, 5 RTK float), solution type text and
 * RMS values. Callers reuse one instance and let the receiver fill it.
 */
public class PosData {

    public static final int SOL_INVALID = 0;
    public static final int SOL_SINGLE = 1;
    public static final int SOL_DGPS = 2;
    public static final int SOL_FIXED = 4;
    public static final int SOL_FLOAT = 5;

    public double north = Double.NaN;
    public double east = Double.NaN;
    public double height = Double.NaN;
    public double lat = Double.NaN;
    public double lon = Double.NaN;
    public double alt = Double.NaN;
    public int solutionStatus = SOL_INVALID;
    public String solutionType = "";
    public double rmsHorizontal = Double.NaN;
    public double rmsVertical = Double.NaN;
    public long time = -1L;

    public void clear() {
        north = east = height = Double.NaN;
        lat = lon = alt = Double.NaN;
        solutionStatus = SOL_INVALID;
        solutionType = "";
        rmsHorizontal = rmsVertical = Double.NaN;
        time = -1L;
    }

    public void copyFrom(PosData o) {
        north = o.north;
        east = o.east;
        height = o.height;
        lat = o.lat;
        lon = o.lon;
        alt = o.alt;
        solutionStatus = o.solutionStatus;
        solutionType = o.solutionType;
        rmsHorizontal = o.rmsHorizontal;
        rmsVertical = o.rmsVertical;
        time = o.time;
    }

    /**
     * True with a solution and geodetic coordinates.
     */
    public boolean isValid() {
        return solutionStatus != SOL_INVALID && !Double.isNaN(lat) && !Double.isNaN(lon);
    }

    /**
     * Solution kind of an NMEA quality value.
     */
    public enum Solution {
        Invalid,
        Single,
        DGPS,
        Float,
        Fixed;

        public boolean isFixed() {
            return this == Fixed;
        }

        public static Solution fromQuality(int quality) {
            switch (quality) {
                case SOL_SINGLE:
                    return Single;
                case SOL_DGPS:
                    return DGPS;
                case SOL_FIXED:
                    return Fixed;
                case SOL_FLOAT:
                    return Float;
                default:
                    return Invalid;
            }
        }
    }

    public Solution getSolutionStatus() {
        return Solution.fromQuality(solutionStatus);
    }

    /**
     * The solution, as the fix state of the position (isFixed()).
     */
    public Solution getFixState() {
        return getSolutionStatus();
    }

    public Solution getSolution() {
        return getSolutionStatus();
    }

    public String getSolutionType() {
        return solutionType;
    }

    public double getRmsHorizontal() {
        return rmsHorizontal;
    }

    public double getRmsVertical() {
        return rmsVertical;
    }

    /**
     * Rank of the solution: 0 single or none, 1 DGPS, 2 RTK float, 3 RTK fixed.
     */
    public int getPosState() {
        switch (getSolutionStatus()) {
            case Fixed:
                return 3;
            case Float:
                return 2;
            case DGPS:
                return 1;
            default:
                return 0;
        }
    }
}
