package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.survey.BaseSurveyActivity;

/**
 * The drawing-entity selection button of the CAD screen (see CadElementTapClicker).
 */
public class ChooseCadElementByTapClicker extends CadElementTapClicker {

    public ChooseCadElementByTapClicker(BaseSurveyActivity activity) {
        super(activity);
    }
}
