package com.bratania.survey.logic.mainsurveyactivity;

import com.bratania.survey.LeftContentsPanel;
import com.bratania.survey.MainSurveyActivity;

/**
 * Keeps the survey screen's left contents panel in step with the screen.
 */
public final class LeftContentsPanelLogic {

    private final MainSurveyActivity mActivity;
    private final LeftContentsPanel mPanel;

    public LeftContentsPanelLogic(MainSurveyActivity activity, LeftContentsPanel panel) {
        mActivity = activity;
        mPanel = panel;
    }

    public LeftContentsPanel getPanel() {
        return mPanel;
    }

    /** Redraws the panel; arg names what changed, null for everything. */
    public void refresh(Object arg) {
        if (mPanel == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mPanel.requestLayout();
        mPanel.invalidate();
    }
}
