/*
 * Shows one focusable text line, the package name followed by a fixed number, and finishes when
 * onEnterKey is called.
 */
package com.bratania.cube;

import android.os.Bundle;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Shows the program's update information; Enter closes it (EnterKeyListener).
 */
public class UpdInfoActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView info = new TextView(this);
		info.setFocusable(true);
		info.setOnKeyListener(new EnterKeyListener(this));
		info.setText(getPackageName() + " 188");
		setContentView(info);
		// The text view must hold focus for its key listener to receive key events.
		info.requestFocus();
	}

	public void onEnterKey() {
		finish();
	}
}
