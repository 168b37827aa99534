package com.bratania.survey.triangle;

import android.os.Handler;

import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.WorkMode;

/**
 * Keeps the height-stakeout (triangle) popup up to date: refreshes it every 500 ms while the
 * survey screen is open and in triangle mode.
 */
public final class TrianglePopupTask implements Runnable {

    private static final long PERIOD_MS = 500;

    private final MainSurveyActivity mActivity;
    private final Handler mHandler;

    private TrianglePopupTask(MainSurveyActivity activity) {
        mActivity = activity;
        mHandler = activity.getMainThreadGenericHandler();
    }

    /** Starts the refresh for the popup just shown on activity. */
    public static void start(MainSurveyActivity activity) {
        if (activity == null) {
            return;
        }
        final TrianglePopupTask task = new TrianglePopupTask(activity);
        task.mHandler.post(task);
    }

    @Override
    public void run() {
        if (mActivity.isFinishing() || MainSurveyActivity.getSurveyModeId(mActivity) != WorkMode.WORK_MODE_TRIANGLE) {
            return;
        }
        TriangleDialogUpdater.updateHeightStakeoutPopup(mActivity);
        mHandler.postDelayed(this, PERIOD_MS);
    }
}
