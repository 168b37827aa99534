package com.bratania.survey.mainsurveyactivityclickers;

import android.app.Activity;
import android.view.View;

import com.bratania.device.data.ts.TSDataStore;

import org.greenrobot.eventbus.EventBus;

import com.bratania.device.data.ts.events.TSDataEvent;

/**
 * "Clear data" button of the total-station screens: drops the current measurement (angles and
 * distance) and tells the screens the data changed.
 */
public class ClearDataClicker implements View.OnClickListener {

    private final Activity mActivity;

    public ClearDataClicker(Activity activity) {
        mActivity = activity;
    }

    public void perform() {
        TSDataStore.getInstance().ClearMeasurementData(true, true);
        EventBus.getDefault().post(new TSDataEvent());
    }

    @Override
    public void onClick(View view) {
        perform();
    }
}
