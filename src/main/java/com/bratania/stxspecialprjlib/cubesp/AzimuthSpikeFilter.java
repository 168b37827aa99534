package com.bratania.stxspecialprjlib.cubesp;

/**
 * Drops azimuth readings that jump from the previous accepted one by more than
 * AZIMUTH_SPIKE_THRESHOLD degrees. A threshold of Double.MAX_VALUE turns the filter off.
 */
public final class AzimuthSpikeFilter {
    public static double AZIMUTH_SPIKE_THRESHOLD = 30.0;

    private double mLastAzimuthDeg = Double.NaN;

    /**
     * Returns the azimuth to use: azimuthDeg when accepted, else the last accepted one.
     */
    public double filter(double azimuthDeg) {
        if (Double.isNaN(mLastAzimuthDeg) || Double.isNaN(azimuthDeg)) {
            mLastAzimuthDeg = azimuthDeg;
            return azimuthDeg;
        }
        double diff = Math.abs(azimuthDeg - mLastAzimuthDeg) % 360.0;
        if (diff > 180.0) {
            diff = 360.0 - diff;
        }
        if (diff > AZIMUTH_SPIKE_THRESHOLD) {
            return mLastAzimuthDeg;
        }
        mLastAzimuthDeg = azimuthDeg;
        return azimuthDeg;
    }

    public void reset() {
        mLastAzimuthDeg = Double.NaN;
    }
}
