/*
 * Long-operation callback for the second spinner. onBegin calls onSecondSpinnerLoadBegin and run
 * calls loadSecondSpinnerData, both on the activity reached through the creating listener. Cancel
 * and error do nothing.
 */
package com.bratania.gis.exp;

import com.bratania.base.LongOpProgressDialog;

public final class SecondSpinnerTask extends LongOpProgressDialog.LongOpCallback {

    final SecondSpinnerListener listener;

    public SecondSpinnerTask(SecondSpinnerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void run() {
        GISExportActivity.loadSecondSpinnerData(listener.activity);
    }

    @Override
    public final void onBegin() {
        GISExportActivity.onSecondSpinnerLoadBegin(listener.activity);
    }
}
