package com.bratania.survey;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that open the survey screen in a given work mode.
 */
public final class SurveyIntentFactory {

    public static final String EXTRA_WORKMODE = "SurveyWorkModeId";

    private SurveyIntentFactory() {
    }

    public static Intent createSurveyIntent(Context caller, SurveyWorkMode workMode) {
        final Intent intent = new Intent(caller, MainSurveyActivity.class);
        intent.putExtra(EXTRA_WORKMODE, workMode.asInt());
        return intent;
    }

    /**
     * The survey screen in road stakeout mode.
     */
    public static Intent createRoadStakeoutIntent(Context caller) {
        return createSurveyIntent(caller, SurveyWorkMode.WORK_MODE_STAKEOUT_NEWROADS);
    }
}
