package com.bratania.survey;

import com.bratania.cube.config.DeviceType;
import com.bratania.survey.stakeout.StakeoutRefChanger;

/**
 * Posted by MainSurveyActivity after a layout refresh in a stakeout mode: applies the stakeout
 * reference for the device type seen by that refresh, unless the screen has closed meanwhile.
 */
public final class StakeoutDelayedTask implements Runnable {

    private final MainSurveyActivity mActivity;
    private final DeviceType mDeviceType;
    private final StakeoutRefChanger mRefChanger;

    public StakeoutDelayedTask(MainSurveyActivity activity, DeviceType deviceType, StakeoutRefChanger refChanger) {
        mActivity = activity;
        mDeviceType = deviceType;
        mRefChanger = refChanger;
    }

    @Override
    public void run() {
        if (mActivity == null || mActivity.isFinishing() || mRefChanger == null) {
            return;
        }
        mRefChanger.apply(mDeviceType);
    }
}
