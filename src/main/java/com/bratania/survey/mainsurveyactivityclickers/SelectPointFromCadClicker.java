package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.survey.BaseSurveyActivity;

/**
 * The point selection button of the CAD screen (see SelPtFromCadClicker).
 */
public class SelectPointFromCadClicker extends SelPtFromCadClicker {

    public SelectPointFromCadClicker(BaseSurveyActivity activity) {
        super(activity);
    }
}
