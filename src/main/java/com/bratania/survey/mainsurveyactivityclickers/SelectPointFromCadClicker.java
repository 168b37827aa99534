package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.LayersSelectListener;

/**
 * Button that puts the map into point selection: the next tap on the map selects the nearest
 * point, and the screen is told about the selection change.
 */
public class SelectPointFromCadClicker implements View.OnClickListener, LayersSelectListener {

    private BaseSurveyActivity mActivity;

    public SelectPointFromCadClicker(BaseSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        final BaseSurveyActivity act = mActivity;
        if (act == null || act.getDrawPanelView() == null) {
            return;
        }
        act.getDrawPanelView().setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.SelectPoint, this);
    }

    @Override
    public void onEntitySelectionChanged() {
        if (mActivity != null) {
            mActivity.onEntitySelectionChanged();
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
