package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.LayersSelectListener;

/**
 * Button that puts the map into a single-tap selection mode: the next tap on the map selects what
 * lies under it, and the screen is told about the selection change.
 */
public abstract class CadTapModeClicker implements View.OnClickListener, LayersSelectListener {

    protected BaseSurveyActivity mActivity;
    private final DrawPanelViewBase.SingleClickMode mMode;

    protected CadTapModeClicker(BaseSurveyActivity activity, DrawPanelViewBase.SingleClickMode mode) {
        mActivity = activity;
        mMode = mode;
    }

    @Override
    public void onClick(View view) {
        final BaseSurveyActivity act = mActivity;
        if (act == null || act.getDrawPanelView() == null) {
            return;
        }
        act.getDrawPanelView().setOnScreenSingleClickMode(mMode, this);
    }

    @Override
    public void onEntitySelectionChanged() {
        if (mActivity != null) {
            mActivity.onEntitySelectionChanged();
        }
    }

    /**
     * Leaves the selection mode (when it is still on); the screen is kept.
     */
    public void reset() {
        final BaseSurveyActivity act = mActivity;
        if (act != null && act.getDrawPanelView() != null
                && act.getDrawPanelView().getOnScreenSingleClickMode() == mMode) {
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
