package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.App;
import com.bratania.cube.config.DeviceType;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.RecordManager;

/**
 * The stop-measure button: ends the running GNSS record (the point is stored as recorded so
 * far). A total-station measure is a single shot, so there is nothing to stop.
 */
public class StopMeasureClicker implements View.OnClickListener {

    private final StartMeasureClickTarget mTarget;

    public StopMeasureClicker(StartMeasureClickTarget target) {
        mTarget = target;
    }

    @Override
    public void onClick(View view) {
        if (mTarget == null || App.getInstance().getDeviceType() == DeviceType.TPS) {
            return;
        }
        final GpsRecord rec = RecordManager.getInstance().getGpsRecord();
        if (rec != null && rec.isRunning()) {
            rec.finish();
        }
        mTarget.onGpsSensorChanged();
    }
}
