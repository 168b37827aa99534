/*
 * Fills the pointer controls from CadConfig when the screen opens, and writes them back only when
 * OK is pressed. The pointer size is stored as an index into SIZE_BUTTONS. The typed near-point
 * count is clamped before it is stored. OK saves the config and then finishes, and back finishes
 * without changing anything.
 */
package com.bratania.CAD;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

/**
 * The screen of the CAD pointer settings (finger pointer size, left-handed mode, near point search),
 * opened from the CAD settings page: it edits them in CadConfig, which the CAD screen reads when it
 * shows.
 */
public class ActivitySettingsPointer extends GeoBaseActivityNoIMUPopups {

	/**
	 * A button's position in this array is the stored FingerprintSize: 0 small, 1 medium, 2 large.
	 */
	private static final int[] SIZE_BUTTONS = {R.id.radioPointerSmall, R.id.radioPointerMedium, R.id.radioPointerLarge};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_pointer);
		CadConfig config = CadConfig.getInstance();
		((CheckBox) findViewById(R.id.checkLeftHanded)).setChecked(config.getBoolean("LeftHandedMode"));
		((RadioGroup) findViewById(R.id.groupPointerSize)).check(SIZE_BUTTONS[Math.min(Math.max(config.getInt("FingerprintSize"), 0), 2)]);
		((EditText) findViewById(R.id.editNearPointsCount)).setText(String.valueOf(config.getInt("MaxNearPointsCount")));
		((CheckBox) findViewById(R.id.checkNearPointsInPixels)).setChecked(config.getBoolean("IsNearPointsDistanceInPixels"));
		((EditText) findViewById(R.id.editNearPointsDistance)).setText(String.valueOf(config.getDouble("MaxNearPointsDistanceValue")));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_ok) {
			CadConfig config = CadConfig.getInstance();
			config.setBoolean("LeftHandedMode", ((CheckBox) findViewById(R.id.checkLeftHanded)).isChecked());
			// If no button of SIZE_BUTTONS is checked, the loop finds no match and FingerprintSize
			// keeps its old value.
			int checked = ((RadioGroup) findViewById(R.id.groupPointerSize)).getCheckedRadioButtonId();
			for (int size = 0; size < SIZE_BUTTONS.length; size++)
				if (SIZE_BUTTONS[size] == checked)
					config.setInt("FingerprintSize", size);
			// The stored count goes along with the typed text, and the int cast drops any
			// fraction, so 3.7 becomes 3.
			int count = (int) androidx.appcompat.app.ProgramHelpers.parseDouble(config.getInt("MaxNearPointsCount"), getTextViewString(R.id.editNearPointsCount));
			// Keeps the count within 1..MAX_NEAR_POINT_COUNT, so 0 or a negative entry stores 1.
			config.setInt("MaxNearPointsCount", Math.min(Math.max(1, count), CadConfig.MAX_NEAR_POINT_COUNT));
			config.setBoolean("IsNearPointsDistanceInPixels", ((CheckBox) findViewById(R.id.checkNearPointsInPixels)).isChecked());
			config.setDouble("MaxNearPointsDistanceValue", androidx.appcompat.app.ProgramHelpers.parseDouble(config.getDouble("MaxNearPointsDistanceValue"), getTextViewString(R.id.editNearPointsDistance)));
			// Saved before finish so the CAD screen reads the new values when it shows again.
			config.save();
			finish();
		} else if (v.getId() == R.id.button_back) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
