package com.bratania.setting;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The solution-state choices (point_solution_state: GPS, DGPS, FRTK, RTK) of a record-settings
 * screen's spinner, one line each. screen is the settings screen that owns the spinner.
 */
public class PointStateAdapter extends ArrayAdapter<String> {
	public PointStateAdapter(Context context, Activity screen, String[] items) {
		super(context, android.R.layout.simple_spinner_dropdown_item, items);
	}
}
