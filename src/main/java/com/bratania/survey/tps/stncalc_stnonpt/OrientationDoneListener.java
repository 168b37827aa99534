package com.bratania.survey.tps.stncalc_stnonpt;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.survey.tps.TPSDoMeasureActivity;

import store.ParamStore;

/**
 * End of the orientation measurement: with a measurement, the orientation is checked (distance
 * residual, scale factor) before the station is saved.
 */
public class OrientationDoneListener extends ActivityResultHandler {

    private final TSStnOnPointActivity mActivity;

    public OrientationDoneListener(TSStnOnPointActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(Intent data) {
        final Object o = ParamStore.getInstance().get(TPSDoMeasureActivity.MeasureParams.ObjRefID);
        if (!(o instanceof TPSDoMeasureActivity.MeasureParams)) {
            return;
        }
        final TPSDoMeasureActivity.MeasureParams ms = (TPSDoMeasureActivity.MeasureParams) o;
        if (ms.msData == null) {
            return;
        }
        TSStnOnPointActivity.checkOrientationAndProceed(mActivity, ms);
    }
}
