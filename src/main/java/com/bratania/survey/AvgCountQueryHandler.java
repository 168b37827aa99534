package com.bratania.survey;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;

import params.ParamStore;

/**
 * Takes the averaging count typed in the query screen: switches to the averaging measure mode
 * with that count (at least 1) and clears the measurement data. A value that is not a whole
 * number changes nothing.
 */
public class AvgCountQueryHandler extends ActivityResultHandler {

    private final TSControlPanelActivity mPanel;
    private final TPSData mData;
    private final TSDeviceController mCtrl;
    private final GeoBaseActivity mActivity;

    public AvgCountQueryHandler(TSControlPanelActivity panel, TPSData data, TSDeviceController ctrl, GeoBaseActivity activity) {
        mPanel = panel;
        mData = data;
        mCtrl = ctrl;
        mActivity = activity;
    }

    @Override
    public void onResult(Intent data) {
        final Object o = ParamStore.getInstance().get(QueryUserForOneValue.PARAMS_KEY);
        if (!(o instanceof QueryUserForOneValue.QueryParams)) {
            return;
        }
        final String value = ((QueryUserForOneValue.QueryParams) o).value;
        if (value == null) {
            return;
        }
        final int count;
        try {
            count = Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return;
        }
        TSDeviceController.changeMeasureMode(mData.getTargetType(), TSMeasureMode.AverageFine);
        mCtrl.setAverageCount(Math.max(1, count));
        TSDataStore.getInstance().ClearMeasurementData(true, true);
    }
}
