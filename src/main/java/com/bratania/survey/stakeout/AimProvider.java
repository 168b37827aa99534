package com.bratania.survey.stakeout;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * Look of the stakeout aim drawn on the map: its radius (px, from 12 dp), line width and colours
 * for "far" and "within tolerance".
 */
public class AimProvider {

    public static final float AIM_RADIUS_DP = 12f;

    private final float mRadiusPx;
    private final float mStrokePx;

    public AimProvider(Resources res) {
        final DisplayMetrics dm = res == null ? null : res.getDisplayMetrics();
        final float density = dm == null ? 1f : dm.density;
        mRadiusPx = AIM_RADIUS_DP * density;
        mStrokePx = Math.max(1f, 2f * density);
    }

    public float getRadius() {
        return mRadiusPx;
    }

    public float getStrokeWidth() {
        return mStrokePx;
    }

    /**
     * Colour of the aim for a distance (m) to the target and a tolerance (m).
     */
    public int getColor(double distance, double tolerance) {
        if (Double.isNaN(distance)) {
            return Color.GRAY;
        }
        return distance <= tolerance ? Color.GREEN : Color.RED;
    }
}
