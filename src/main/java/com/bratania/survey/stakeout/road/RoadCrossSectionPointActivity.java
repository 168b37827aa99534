/*
 * Shows a section point's code, offset and elevation from the launching intent's extras in edit
 * fields; OK sends the edited values back under the same three extra keys, and Back returns a
 * cancelled result with no data.
 */
package com.bratania.survey.stakeout.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;

import java.util.Locale;

/**
 * Edits one cross section point (code, offset, elevation) for the section point list: filled
 * from the extras "code", "distance", "elevation" and returning them with OK.
 */
public class RoadCrossSectionPointActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_cross_section_point);
		Intent in = getIntent();
		String code = in.getStringExtra("code");
		// A missing code extra shows as an empty field instead of null.
		setTextViewText(R.id.et_code, code == null ? "" : code);
		// Three decimals with an English locale, so the separator is a point whatever the device
		// locale: 12.3456 shows as "12.346", and a missing extra as "0.000".
		setTextViewText(R.id.et_distance, String.format(Locale.ENGLISH, "%.3f", in.getDoubleExtra("distance", 0.0)));
		setTextViewText(R.id.et_elevation, String.format(Locale.ENGLISH, "%.3f", in.getDoubleExtra("elevation", 0.0)));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_ok) {
			Intent data = new Intent();
			data.putExtra("code", getTextViewString(R.id.et_code));
			// The keys match those read in onCreate, so the caller reads the edited values back
			// the same way it sent them.
			data.putExtra("distance", UnitUtils.parseSpecialValue(getTextViewString(R.id.et_distance)));
			data.putExtra("elevation", UnitUtils.parseSpecialValue(getTextViewString(R.id.et_elevation)));
			setResult(RESULT_OK, data);
			finish();
		} else if (v.getId() == R.id.button_back) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// Clicks on any other view go to the base activity.
			super.onClick(v);
		}
	}
}
