package com.bratania.survey.stakeout;

import com.bratania.survey.MainSurveyActivity;

/**
 * Gives the stakeout manager of the current work mode.
 */
public final class StakeoutManagerProvider {

    private StakeoutManagerProvider() {
    }

    public static StakeoutManager getManager() {
        return MainSurveyActivity.getStakeoutByMode(MainSurveyActivity.StakeoutQueryMode.ActiveTargetPointOrPointListQuery);
    }
}
