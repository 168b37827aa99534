package com.bratania.survey.triangle;

import com.bratania.survey.MainSurveyActivity;

/**
 * Triangle (height stakeout) mode of the survey screen.
 */
public final class TriangleSurveyHelper {

    private TriangleSurveyHelper() {
    }

    /** Brings the height-stakeout popup up to date with the latest position. */
    public static void refresh(MainSurveyActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TriangleDialogUpdater.updateHeightStakeoutPopup(activity);
    }
}
