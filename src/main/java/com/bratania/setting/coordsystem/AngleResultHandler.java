/*
 * Writes an angle returned by another activity into the four-parameter angle field, formatted as
 * degrees-minutes-seconds with a precision argument of 8.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class AngleResultHandler extends ActivityResultListener {
    final FourParameterActivity activity;

    public AngleResultHandler(FourParameterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if(data != null) {
            // A result without the extra gives 0.0, so the field then shows a zero angle.
            double value = data.getDoubleExtra("AngleValue", 0.0D);
            String strAngle = AngleFormatter.formatAngle(value, AngleFormatter.AngleFormat.DMS, 8);
            this.activity.setTextViewText(R.id.et_FourParameter_Ca, strAngle);
        }

    }
}
