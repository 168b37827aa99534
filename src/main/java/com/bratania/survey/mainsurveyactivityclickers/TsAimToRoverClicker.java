package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.survey.MainSurveyActivity;

/**
 * Aim-to-rover button (total station): once the station is set up, opens the instrument control
 * panel to turn the instrument to the rover.
 */
public class TsAimToRoverClicker extends TsAimToPointClicker {

    public TsAimToRoverClicker(MainSurveyActivity activity) {
        super(activity, "rover");
    }
}
