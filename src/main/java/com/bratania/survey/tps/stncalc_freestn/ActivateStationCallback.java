package com.bratania.survey.tps.stncalc_freestn;

import android.app.Activity;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.device.data.ts.TPSDataStore;

/**
 * Background part of the free-station activation: the computed station (coordinates, instrument
 * height, azimuth correction) becomes the active station of the total station; the screen then
 * closes with RESULT_OK.
 */
public class ActivateStationCallback extends LongOpProgressDialog.LongOpCallback {

    private final TPSFreeStationActivity mActivity;

    public ActivateStationCallback(TPSFreeStationActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        final TPSFreeStationParams p = mActivity.getFreeStnParams();
        TPSDataStore.getInstance().setActiveStation(p.getFreeStnCoords(), p.getInstrHeight(), p.getAzimuthCorrectionRad(), p.getStnPtName());
    }

    @Override
    public void onEnd() {
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }
}
