/*
 * Adapter that shows spinner items as multiple-choice rows using the platform's
 * simple_list_item_multiple_choice layout, ticking each row from the item's own isChecked() flag.
 */
package com.bratania.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public final class CheckableArrayAdapter<T extends SearchableSpinner.SpinnerItem> extends ArrayAdapter<T> {

	public CheckableArrayAdapter(Context context, List<T> elem) {
		super(context, android.R.layout.simple_list_item_multiple_choice, 0, elem);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old tick, so the check state is set again on every call.
		View v = super.getView(position, convertView, parent);
		if (v instanceof CheckedTextView) {
			SearchableSpinner.SpinnerItem item = getItem(position);
			if (item != null)
				((CheckedTextView) v).setChecked(item.isChecked());
		}
		return v;
	}
}
