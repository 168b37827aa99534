/*
 * Lists the fixed elevation masks as degree strings and preselects the one equal to the rover's
 * current mask. On OK it writes the chosen mask into the shared rover settings before switching to
 * Rover_2, while Cancel changes nothing.
 */
package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.RoverModeSettings;
import com.bratania.device.geoparse.WorkMode;

/**
 * Rover settings screen of Sokkia receivers: the elevation mask. OK makes the receiver a rover
 * with it.
 */
public class SokkiaRoverActivity extends GeoBaseActivityNoIMUPopups {
	/** Elevation masks that the spinner offers, in degrees. */
	private static final int[] ELEVATION_MASKS = {0, 5, 10, 15, 20, 25, 30};
	private Spinner mMaskSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sokkia_rover);
		String[] names = new String[ELEVATION_MASKS.length];
		// Stays 0 when the current mask is not in the list; for example, a stored 12° preselects
		// the first entry, 0°.
		int selected = 0;
		for (int i = 0; i < names.length; i++) {
			names[i] = getString(R.string.rtkvendor_elevation_degrees, ELEVATION_MASKS[i]);
			if (ELEVATION_MASKS[i] == DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.ElevationMask)
				selected = i;
		}
		mMaskSpinner = findViewById(R.id.spinner_elevation_mask);
		mMaskSpinner.setAdapter(new SpinnerStringAdapter(this, this, names));
		mMaskSpinner.setSelection(selected, false);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			RoverModeSettings rover = DeviceSettings.getInstance().mDeviceWorkMode.RoverMode;
			// getSelectedItemPosition returns -1 when nothing is selected, and Math.max maps that
			// to index 0, so the mask becomes 0 instead of the lookup throwing.
			rover.ElevationMask = ELEVATION_MASKS[Math.max(0, mMaskSpinner.getSelectedItemPosition())];
			VendorScreens.setMode(WorkMode.Rover_2);
			finish();
			break;
		case R.id.button_cancel:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
