package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Puts a returned latitude into the base station's latitude field.
 */
public final class BaseLatPickHandler extends ActivityResultListener {
    final ChangeGPSBaseStnCoordsActivity this$0;

    public BaseLatPickHandler(
        final ChangeGPSBaseStnCoordsActivity changegpsbasestncoordsactivity
    ) {
        super();
        this.this$0 = changegpsbasestncoordsactivity;
    }

    @Override
    public void onPostResult(
        final Intent intent
    ) {
        Intent intent2 = intent;
        if (null != intent2) {
            // If the extra is missing, the value is 0.0. It is always shown in DMS here, whatever
            // format was used to pick it.
            double d = intent2.getDoubleExtra("AngleValue", 0.0);
            AngleFormatter.AngleFormat angleFormat = AngleFormatter.AngleFormat.DMS;
            this.this$0.et_llh_lat.setText(AngleFormatter.formatAngle(d, angleFormat, 9));
        }
    }
}
