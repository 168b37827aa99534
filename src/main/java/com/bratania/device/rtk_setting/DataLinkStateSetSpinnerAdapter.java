/*
 * Supplies the string options of a spinner in the radio settings screen, using Android's stock
 * dropdown row layout; it adds no behaviour to ArrayAdapter.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 电台设置下拉框适配器<br>
 * 
 */
public final class DataLinkStateSetSpinnerAdapter extends ArrayAdapter<String> {
    final DataLinkStateSetActivity activity;

    public DataLinkStateSetSpinnerAdapter(DataLinkStateSetActivity activity, Context context, String[] strings) {
        super(context, android.R.layout.simple_spinner_dropdown_item, strings);
        this.activity = activity;
    }
}
