package com.bratania.survey.cubesp;

import com.bratania.device.location.GnssReceiver;
import com.bratania.stxspecialprjlib.cubesp.FixType;

/**
 * Fix type reported to the machine, from the receiver's position validity and horizontal
 * standard deviation (call with the receiver locked).
 */
public final class CubeSpFixUtils {

    /** Horizontal deviation (m) up to which a solution counts as RTK fixed. */
    public static final float FIXED_MAX_HDEV = 0.05f;
    /** Up to which it counts as RTK float. */
    public static final float FLOAT_MAX_HDEV = 0.5f;
    /** Up to which it counts as differential. */
    public static final float DGPS_MAX_HDEV = 2.0f;

    private CubeSpFixUtils() {
    }

    public static FixType getFixType(GnssReceiver gnss) {
        if (gnss == null || !gnss.isPositionValid()) {
            return FixType.NoFix;
        }
        final float hd = gnss.getHorizontalDeviation();
        if (Float.isNaN(hd) || hd <= 0f) {
            return FixType.Single;
        }
        if (hd <= FIXED_MAX_HDEV) {
            return FixType.Fixed;
        }
        if (hd <= FLOAT_MAX_HDEV) {
            return FixType.Float;
        }
        if (hd <= DGPS_MAX_HDEV) {
            return FixType.DGPS;
        }
        return FixType.Single;
    }
}
