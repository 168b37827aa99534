package com.bratania.survey.stakeout;

import com.bratania.survey.MainSurveyActivity;

/**
 * Gives the stakeout manager of the current work mode, the active or virtual target included.
 */
public final class StakeoutManagerAccessor {

    private StakeoutManagerAccessor() {
    }

    public static StakeoutManager getManager() {
        return MainSurveyActivity.getStakeoutByMode(MainSurveyActivity.StakeoutQueryMode.ActiveOrVirtualTargetPointQuery);
    }
}
