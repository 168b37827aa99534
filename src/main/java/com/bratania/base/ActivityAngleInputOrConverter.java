package com.bratania.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;

/**
 * The angle input and conversion screen (the angle conversion tool, and angle entry for other
 * screens): a field with the angle of "AngleValue" (degrees, shown as DMS); OK (button4, hidden by
 * "HideOkButton") returns the typed angle under "AngleValue".
 */
public class ActivityAngleInputOrConverter extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_angle_input);
		setTextViewText(R.id.editText_angle, AngleFormatter.formatAngle(getIntent().getDoubleExtra("AngleValue", 0.0), AngleFormatter.AngleFormat.DMS, 8));
		if (getIntent().getBooleanExtra("HideOkButton", false))
			setVisibility(R.id.button4, View.GONE);
		setOnClickListenerToThis(new int[] { R.id.button4, R.id.button_back });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button4) {
			double angle = AngleFormatter.parseAngle(getTextViewString(R.id.editText_angle), AngleFormatter.AngleFormat.DMS, 0.0);
			setResult(RESULT_OK, new Intent().putExtra("AngleValue", angle));
			finish();
		} else if (v.getId() == R.id.button_back) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
