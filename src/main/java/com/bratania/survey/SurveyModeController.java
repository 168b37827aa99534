package com.bratania.survey;

/**
 * Work mode of the survey screen as seen by the stakeout code. The mode itself is kept by
 * SurveyController; the main work mode is the last mode that was set here.
 */
public final class SurveyModeController {

    private static SurveyModeController sInstance;

    private WorkMode mMainWorkMode = WorkMode.WORK_MODE_NULL;

    private SurveyModeController() {
    }

    public static synchronized SurveyModeController getInstance() {
        if (sInstance == null) {
            sInstance = new SurveyModeController();
        }
        return sInstance;
    }

    public WorkMode getWorkMode() {
        return SurveyController.getInstance().getWorkMode();
    }

    /** The current work mode as a SurveyWorkMode. */
    public SurveyWorkMode getSurveyWorkMode() {
        return SurveyWorkMode.fromValue(getWorkMode().asInt());
    }

    /** The mode the screen was opened in (peg-point stakeout started from it keeps this mode). */
    public synchronized WorkMode getMainWorkMode() {
        return mMainWorkMode == WorkMode.WORK_MODE_NULL ? getWorkMode() : mMainWorkMode;
    }

    public void setWorkMode(WorkMode mode) {
        if (mode != WorkMode.WORK_MODE_STAKEOUT_PEG_POINT) {
            synchronized (this) {
                mMainWorkMode = mode == null ? WorkMode.WORK_MODE_NULL : mode;
            }
        }
        SurveyController.getInstance().setWorkMode(mode);
    }
}
