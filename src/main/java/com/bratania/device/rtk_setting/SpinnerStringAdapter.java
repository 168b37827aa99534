/*
 * Adapter that shows a string array using the platform's simple spinner dropdown row layout; the
 * SokkiaRoverActivity reference is stored alongside it.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class SpinnerStringAdapter extends ArrayAdapter<String> {
    final SokkiaRoverActivity activity;

    public SpinnerStringAdapter(SokkiaRoverActivity activity, Context context, String[] objects) {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        this.activity = activity;
    }
}
