/*
 * String list adapter for the geoid file screen that shows each entry with the platform's simple
 * spinner drop-down layout.
 */
package com.bratania.setting.coordsystem;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public final class GeoidFileAdapter extends ArrayAdapter<String> {
    final GeoidFileActivity activity;

    public GeoidFileAdapter(GeoidFileActivity activity, Context context, List<String> list) {
        super(context, android.R.layout.simple_spinner_dropdown_item, list);
        this.activity = activity;
    }
}
