/*
 * Long-operation callback for activating a coordinate system. run commits the manager's pending
 * change for the editing activity, and onBegin closes that activity with result -1
 * (Activity.RESULT_OK). Errors and cancellation do nothing.
 */
package com.bratania.setting.coordsystem;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;
import com.bratania.project.CoordinateSystemManager;

public final class ActivateCallback extends LongOpProgressDialog.LongOpCallback {
    final ActivateRunnable runnable;
    final CoordinateSystemManager pcs;

    public ActivateCallback(ActivateRunnable runnable, CoordinateSystemManager pcs) {
        this.runnable = runnable;
        this.pcs = pcs;
    }

    @Override
    public void onBegin() {
        this.runnable.saveItem.activity.setResult(-1);
        this.runnable.saveItem.activity.finish();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void run() {
        // No load-finished callback is passed, so nothing else is told when the commit ends.
        this.pcs.commitChange(this.runnable.saveItem.activity, this, false, (LoadFinishedCallback)null);
    }
}
