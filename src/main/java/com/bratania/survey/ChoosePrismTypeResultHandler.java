package com.bratania.survey;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.device.data.ts.TSDataStore;

/**
 * After a prism type was chosen: the old measurements no longer fit the new prism constant and
 * are cleared.
 */
public class ChoosePrismTypeResultHandler extends ActivityResultHandler {

    private final TSControlPanelActivity mPanel;

    public ChoosePrismTypeResultHandler(TSControlPanelActivity panel) {
        mPanel = panel;
    }

    @Override
    public void onResult(Intent data) {
        TSDataStore.getInstance().ClearMeasurementData(true, true);
    }
}
