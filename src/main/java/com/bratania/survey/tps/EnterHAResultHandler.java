package com.bratania.survey.tps;

import android.content.Intent;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;

/**
 * Takes the horizontal angle typed in TPSEnterHAActivity (radians, extra EXTRA_HA_RAD) and sets
 * it on the instrument.
 */
public class EnterHAResultHandler extends ActivityResultHandler {

    private final TPSDoMeasureActivity mActivity;

    public EnterHAResultHandler(TPSDoMeasureActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if (data == null || !data.hasExtra(TPSEnterHAActivity.EXTRA_HA_RAD)) {
            return;
        }
        final double ha = data.getDoubleExtra(TPSEnterHAActivity.EXTRA_HA_RAD, Double.NaN);
        if (!Double.isNaN(ha)) {
            mActivity.setHAAngle(ha, R.string.tsprompt_enterhaangle);
        }
    }
}
