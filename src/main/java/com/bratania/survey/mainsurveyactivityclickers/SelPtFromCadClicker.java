package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.DrawPanelViewBase;

/**
 * Button that puts the map into point selection: the next tap on the map selects the nearest
 * point, and the screen is told about the selection change.
 */
public class SelPtFromCadClicker extends CadTapModeClicker {

    public SelPtFromCadClicker(BaseSurveyActivity activity) {
        super(activity, DrawPanelViewBase.SingleClickMode.SelectPoint);
    }
}
