package com.bratania.survey;

/**
 * Work mode of the survey map view (same values as SurveyWorkMode).
 */
public enum WorkMode {
    WORK_MODE_NULL(0),
    WORK_MODE_SURVEY(1),
    WORK_MODE_STAKEOUT_POINT(2),
    WORK_MODE_STAKEOUT_LINE(3),
    WORK_MODE_STAKEOUT_GEOLOGYLINE(4),
    WORK_MODE_STAKEOUT_PEG_POINT(5),
    WORK_MODE_STAKEOUT_NEWROADS(6),
    WORK_MODE_XSECTION_ACQUIRE_NEWROADS(7),
    WORK_MODE_TRIANGLE(8),
    WORK_MODE_SCANSURVEY(9),
    WORK_MODE_CUBESP_STAKEOUT(10);

    private final int mValue;

    WorkMode(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * True for the stakeout modes (point, line, geology line, peg point, roads, CubeSP).
     */
    public boolean isStakeoutMode() {
        switch (this) {
            case WORK_MODE_STAKEOUT_POINT:
            case WORK_MODE_STAKEOUT_LINE:
            case WORK_MODE_STAKEOUT_GEOLOGYLINE:
            case WORK_MODE_STAKEOUT_PEG_POINT:
            case WORK_MODE_STAKEOUT_NEWROADS:
            case WORK_MODE_CUBESP_STAKEOUT:
                return true;
            default:
                return false;
        }
    }

    /**
     * The other name of isStakeoutMode.
     */
    public boolean isStakeout() {
        return isStakeoutMode();
    }

    /**
     * True for the CubeSP stakeout mode.
     */
    public boolean isCubeSp() {
        return this == WORK_MODE_CUBESP_STAKEOUT;
    }

    /**
     * Unknown values give the first constant.
     */
    public static WorkMode fromValue(int value) {
        for (WorkMode v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static WorkMode fromId(int value) {
        return fromValue(value);
    }

    public static WorkMode fromInt(int value) {
        return fromValue(value);
    }
}
