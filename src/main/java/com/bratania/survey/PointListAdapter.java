package com.bratania.survey;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.device.data.ts.TSDataStore;

/**
 * Result of the instrument's advanced settings screen: settings that were changed make the old
 * measurements stale, so they are cleared.
 */
public class PointListAdapter extends ActivityResultHandler {

    private final TSControlPanelActivity mPanel;

    public PointListAdapter(TSControlPanelActivity panel) {
        mPanel = panel;
    }

    @Override
    public void onResult(Intent data) {
        TSDataStore.getInstance().ClearMeasurementData(true, true);
    }
}
