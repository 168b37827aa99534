package com.bratania.survey;

import com.bratania.cube.v6.R;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.survey.tps.TPSActionRequest;

/**
 * End of a face change: the measurements of the old face are cleared; a failure is shown.
 */
public class ChangeFaceHandler implements TPSActionRequest.Handler {

    private final TSControlPanelActivity mPanel;

    public ChangeFaceHandler(TSControlPanelActivity panel) {
        mPanel = panel;
    }

    @Override
    public void onActionDone(TPSActionRequest request, boolean ok) {
        if (ok) {
            TSDataStore.getInstance().ClearMeasurementData(true, true);
        } else if (mPanel != null) {
            mPanel.makeTextString(R.string.ts_changeface_failed, false);
        }
    }
}
