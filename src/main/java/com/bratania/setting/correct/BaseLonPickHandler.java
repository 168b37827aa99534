/*
 * Result listener for an angle picker. It writes the returned longitude into the activity's
 * longitude field as DMS text, with 9 passed as the formatting precision.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class BaseLonPickHandler extends ActivityResultListener {
    final ChangeGPSBaseStnCoordsActivity activity;

    public BaseLonPickHandler(
        final ChangeGPSBaseStnCoordsActivity activity
    ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPostResult(
        final Intent intent
    ) {
        // A null intent leaves the field unchanged. An intent without an AngleValue extra writes
        // 0.0.
        if (null != intent) {
            double d = intent.getDoubleExtra("AngleValue", 0.0);
            AngleFormatter.AngleFormat angleFormat = AngleFormatter.AngleFormat.DMS;
            this.activity.et_llh_lon.setText(AngleFormatter.formatAngle(d, angleFormat, 9));
        }
    }
}
