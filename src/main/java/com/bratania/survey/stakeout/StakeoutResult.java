package com.bratania.survey.stakeout;

/**
 * Last stakeout computation: distances (m) from the current position to the target, and when
 * it was computed (ms). Readers of calculatedAtTime synchronize on the result.
 */
public class StakeoutResult {
    /** Distance across the rows to the nearest row (m). */
    public double lateralDistFromNearestRow = Double.NaN;
    /** Distance along the row to the nearest point (m). */
    public double longitudinalDistFromNearestPt = Double.NaN;
    /** Distance normal to the reference line (m). */
    public double normalDistanceFromRefLine = Double.NaN;
    /** East and north offsets to the target (m). */
    public double deltaEast = Double.NaN;
    public double deltaNorth = Double.NaN;
    /** Height difference to the target (m). */
    public double deltaHeight = Double.NaN;
    /** Horizontal distance to the target (m). */
    public double distance2D = Double.NaN;
    public long calculatedAtTime = 0L;

    public synchronized void reset() {
        lateralDistFromNearestRow = Double.NaN;
        longitudinalDistFromNearestPt = Double.NaN;
        normalDistanceFromRefLine = Double.NaN;
        deltaEast = Double.NaN;
        deltaNorth = Double.NaN;
        deltaHeight = Double.NaN;
        distance2D = Double.NaN;
        calculatedAtTime = 0L;
    }

    /**
     * Sets the target offsets and stamps the time.
     */
    public synchronized void setDeltas(double dEast, double dNorth, double dHeight) {
        deltaEast = dEast;
        deltaNorth = dNorth;
        deltaHeight = dHeight;
        distance2D = Math.hypot(dEast, dNorth);
        calculatedAtTime = System.currentTimeMillis();
    }
}
