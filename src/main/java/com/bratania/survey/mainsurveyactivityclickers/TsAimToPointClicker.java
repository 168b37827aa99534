package com.bratania.survey.mainsurveyactivityclickers;

import android.content.Intent;
import android.view.View;

import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.TSControlPanelActivity;

/**
 * Aim-to-point button (total station): once the station is set up, opens the instrument control
 * panel to turn the instrument to the stakeout point.
 */
public class TsAimToPointClicker implements View.OnClickListener {

    /** Extra of TSControlPanelActivity naming what the instrument turns to. */
    public static final String EXTRA_AIM = "aimtarget";

    private final MainSurveyActivity mActivity;
    private final String mAim;

    public TsAimToPointClicker(MainSurveyActivity activity) {
        this(activity, "point");
    }

    protected TsAimToPointClicker(MainSurveyActivity activity, String aim) {
        mActivity = activity;
        mAim = aim;
    }

    @Override
    public void onClick(View view) {
        if (mActivity == null || !MainSurveyActivity.ensureTsStationDefined(mActivity)) {
            return;
        }
        final Intent i = new Intent(mActivity, TSControlPanelActivity.class);
        i.putExtra(EXTRA_AIM, mAim);
        mActivity.startActivity(i);
    }
}
