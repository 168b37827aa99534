package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.LayersSelectListener;

/**
 * Button that puts the map into drawing-entity selection: the next tap picks the entity under it
 * and the screen takes it from the layers (pickEntityFromLayers).
 */
public class CadElementTapClicker implements View.OnClickListener, LayersSelectListener {

    private BaseSurveyActivity mActivity;

    public CadElementTapClicker(BaseSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        final BaseSurveyActivity act = mActivity;
        if (act == null || act.getDrawPanelView() == null) {
            return;
        }
        act.getDrawPanelView().setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.SelectDrawingEntity, this);
    }

    @Override
    public void onEntitySelectionChanged() {
        if (mActivity != null) {
            mActivity.pickEntityFromLayers();
            mActivity.onEntitySelectionChanged();
        }
    }

    /**
     * Leaves the selection mode (when it is still on); the screen is kept.
     */
    public void reset() {
        final BaseSurveyActivity act = mActivity;
        if (act != null && act.getDrawPanelView() != null
                && act.getDrawPanelView().getOnScreenSingleClickMode() == DrawPanelViewBase.SingleClickMode.SelectDrawingEntity) {
            act.getDrawPanelView().setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.NoAction, null);
        }
    }

    /**
     * Leaves the selection mode and forgets the screen.
     */
    public void release() {
        final BaseSurveyActivity act = mActivity;
        if (act != null && act.getDrawPanelView() != null) {
            act.getDrawPanelView().setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.NoAction, null);
        }
        mActivity = null;
    }

    public void detach() {
        release();
    }
}
