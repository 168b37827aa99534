package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.DrawPanelViewBase;

/**
 * Button that puts the map into drawing-entity selection: the next tap picks the entity under it
 * and the screen takes it from the layers (pickEntityFromLayers).
 */
public class CadElementTapClicker extends CadTapModeClicker {

    public CadElementTapClicker(BaseSurveyActivity activity) {
        super(activity, DrawPanelViewBase.SingleClickMode.SelectDrawingEntity);
    }

    @Override
    public void onEntitySelectionChanged() {
        if (mActivity != null) {
            mActivity.pickEntityFromLayers();
        }
        super.onEntitySelectionChanged();
    }
}
