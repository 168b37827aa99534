package com.bratania.setting.correct;

import android.app.Activity;

import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;

/**
 * After applied localization parameters were committed: the localization screen closes with
 * RESULT_OK.
 */
public final class CorrectionAfterUpdate extends LoadFinishedCallback {
    final GPSLocalizationActivity activity;

    public CorrectionAfterUpdate(GPSLocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        GPSLocalizationActivity.setResultCode(activity, Activity.RESULT_OK);
        activity.finish();
    }
}
