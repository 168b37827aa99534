package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.App;
import com.bratania.cube.v6.R;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.PointStakeoutDisplayMode;
import com.bratania.survey.stakeout.StakeoutReferenceResolver;

/**
 * The stakeout display buttons of the survey screen. Navigation, big arrow and augmented reality
 * switch the point stakeout display (a second tap on big arrow or AR goes back to the standard
 * display); the reference button moves to the next stakeout reference of the device type.
 */
public class StakeoutModeClicker implements View.OnClickListener {

    private final MainSurveyActivity mActivity;

    public StakeoutModeClicker(MainSurveyActivity activity) {
        mActivity = activity;
    }

    private void toggle(PointStakeoutDisplayMode mode) {
        final PointStakeoutDisplayMode curr = mActivity.getPointStakeoutDisplayMode();
        mActivity.setPointStakeoutDisplayMode(curr == mode ? PointStakeoutDisplayMode.Standard : mode);
    }

    @Override
    public void onClick(View view) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.btn_stkout_mode_navdir) {
            mActivity.setPointStakeoutDisplayMode(PointStakeoutDisplayMode.Standard);
        } else if (id == R.id.btn_stkout_mode_bigdir) {
            toggle(PointStakeoutDisplayMode.BigDirArrow);
        } else if (id == R.id.btn_stkout_mode_augreality) {
            toggle(PointStakeoutDisplayMode.AugmentedReality);
        } else if (id == R.id.btn_change_stakeoutreference) {
            StakeoutReferenceResolver.next(App.getInstance().getDeviceType());
            mActivity.getStakeoutRefChanger().apply(App.getInstance().getDeviceType());
        } else if (id == R.id.btn_stakeouttools) {
            mActivity.refreshStakeoutView();
        }
    }
}
