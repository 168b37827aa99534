/*
 * String adapter for static settings spinners that draws every entry with the platform's standard
 * spinner drop-down row layout, needing no custom row code.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class StaticSetSpinnerAdapter extends ArrayAdapter<String>
{
	final StaticSetActivity activity;

	public StaticSetSpinnerAdapter(StaticSetActivity listener,
			Context context, String[] objects)
	{
		super(context, android.R.layout.simple_spinner_dropdown_item, objects);
		activity = listener;
	}
}
