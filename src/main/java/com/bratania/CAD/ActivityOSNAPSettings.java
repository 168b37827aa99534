package com.bratania.CAD;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

/**
 * The screen of the CAD object snap (OSNAP) settings, opened from the CAD settings page: the snap
 * distance (in pixels or in map units) in CadConfig, which the CAD screen reads when it shows.
 */
public class ActivityOSNAPSettings extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_osnap_settings);
		CadConfig config = CadConfig.getInstance();
		((CheckBox) findViewById(R.id.checkSnapInPixels)).setChecked(config.getBoolean("IsSnapPointsDistanceInPixels"));
		((EditText) findViewById(R.id.editSnapDistance)).setText(String.valueOf(config.getDouble("MaxSnapPointsDistanceValue")));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_ok) {
			CadConfig config = CadConfig.getInstance();
			config.setBoolean("IsSnapPointsDistanceInPixels", ((CheckBox) findViewById(R.id.checkSnapInPixels)).isChecked());
			config.setDouble("MaxSnapPointsDistanceValue", androidx.appcompat.app.ProgramHelpers.parseDouble(config.getDouble("MaxSnapPointsDistanceValue"), getTextViewString(R.id.editSnapDistance)));
			config.save();
			finish();
		} else if (v.getId() == R.id.button_back) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
