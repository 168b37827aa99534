package com.bratania.survey.cubesp;

import com.bratania.stxspecialprjlib.cubesp.LevelBarData;

/**
 * Angle shown by the level bar: the cross slope of the machine (degrees), NaN when invalid.
 */
public final class LevelBarCalc {

    private LevelBarCalc() {
    }

    public static double computeAngle(LevelBarData data) {
        if (data == null || !data.isValid) {
            return Double.NaN;
        }
        return data.crossAngleDeg;
    }

    /**
     * The level bar value sent to the machine with a stakeout packet: the cross slope (degrees),
     * NaN when invalid.
     */
    public static double computeProcessed(LevelBarData data) {
        return computeAngle(data);
    }
}
