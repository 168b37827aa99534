package com.bratania.survey.stakeout;

import com.bratania.cube.config.DeviceType;
import com.bratania.survey.MainSurveyActivity;

/**
 * Applies the stakeout reference (north, sun, point, line, total-station station...) to the
 * survey screen: refreshes the reference button's icon and the point panel.
 */
public final class StakeoutRefChanger {

    private final MainSurveyActivity mActivity;

    public StakeoutRefChanger(MainSurveyActivity activity) {
        mActivity = activity;
    }

    /** Re-applies the reference for the given device type. */
    public void apply(DeviceType deviceType) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.updateStakeoutReferenceIcon();
        }
    }
}
