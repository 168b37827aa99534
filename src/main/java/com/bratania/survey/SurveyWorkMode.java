package com.bratania.survey;

/**
 * Work mode of the survey screen; the int value travels in the "SurveyWorkModeId" intent extra.
 */
public enum SurveyWorkMode {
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

    SurveyWorkMode(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /** False for WORK_MODE_NULL (also what unknown stored values read as). */
    public boolean isValid() {
        return this != WORK_MODE_NULL;
    }

    /**
     * Unknown values give the first constant.
     */
    public static SurveyWorkMode fromValue(int value) {
        for (SurveyWorkMode v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static SurveyWorkMode fromId(int value) {
        return fromValue(value);
    }

    public static SurveyWorkMode fromInt(int value) {
        return fromValue(value);
    }
}
