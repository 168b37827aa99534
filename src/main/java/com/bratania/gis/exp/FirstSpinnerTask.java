/*
 * Long-operation callback for the first spinner. onBegin calls onFirstSpinnerLoadBegin and run
 * calls loadFirstSpinnerData, both on the activity reached through the creating listener. Cancel
 * and error do nothing.
 */
package com.bratania.gis.exp;

import com.bratania.base.LongOpProgressDialog;

public final class FirstSpinnerTask extends LongOpProgressDialog.LongOpCallback {

    final FirstSpinnerListener listener;

    public FirstSpinnerTask(FirstSpinnerListener listener) {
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
        GISExportActivity.loadFirstSpinnerData(listener.activity);
    }

    @Override
    public final void onBegin() {
        GISExportActivity.onFirstSpinnerLoadBegin(listener.activity);
    }
}
