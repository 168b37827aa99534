/*
 * Supplies string options to a static mode spinner with Android's stock dropdown row layout,
 * adding nothing to ArrayAdapter.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 静态模式下拉框适配器<br>
 * 
 */
public final class StaticSetSpinnerAdapter2 extends ArrayAdapter<String> {
    final StaticSetActivity activity;

    public StaticSetSpinnerAdapter2(StaticSetActivity activity, Context context, String[] strings) {
        super(context, android.R.layout.simple_spinner_dropdown_item, strings);
        this.activity = activity;
    }
}
