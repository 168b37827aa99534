package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.App;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.survey.record.RecordManager;

/**
 * Stop/close buttons of the continuous-recording bar: they pause or continue the continuous
 * recording of the device in use; close ends the GNSS one first (then there is nothing to pause).
 */
public class CloseProcessClicker implements View.OnClickListener {

    private final StartMeasureClickTarget mTarget;

    public CloseProcessClicker(StartMeasureClickTarget target) {
        mTarget = target;
    }

    @Override
    public void onClick(View view) {
        if (mTarget == null) {
            return;
        }
        if (App.getInstance().getDeviceType() == DeviceType.TPS) {
            mTarget.onContinueTps();
        } else {
            if (view.getId() == R.id.button_close) {
                RecordManager.getInstance().getGpsRecord().finish();
            }
            mTarget.onContinueGps();
        }
    }
}
