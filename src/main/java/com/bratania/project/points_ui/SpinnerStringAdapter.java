/*
 * String adapter for spinners that shows the given array using the platform's simple spinner
 * dropdown item layout.
 */
package com.bratania.project.points_ui;

import android.content.Context;
import android.widget.ArrayAdapter;

final public class SpinnerStringAdapter extends ArrayAdapter<String> {
    final EditPointAntennaHeightActivity activity;
    public SpinnerStringAdapter(EditPointAntennaHeightActivity ctx, Context context, final String[] objects) {
        // Each string is shown as is, in array order, one per dropdown row.
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        this.activity = ctx;
    }
}
