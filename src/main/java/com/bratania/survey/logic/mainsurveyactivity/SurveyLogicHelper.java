package com.bratania.survey.logic.mainsurveyactivity;

import com.bratania.survey.MainSurveyActivity;

/**
 * Survey-mode part of the survey screen's layout: brings the entity-type button up to date.
 */
public final class SurveyLogicHelper {

    private final MainSurveyActivity mActivity;

    public SurveyLogicHelper(MainSurveyActivity activity) {
        mActivity = activity;
    }

    public void apply() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.updateEntityTypeButton(false);
    }
}
