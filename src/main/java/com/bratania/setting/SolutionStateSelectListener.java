package com.bratania.setting;

import android.view.View;
import android.widget.AdapterView;

import com.pellatec.parse.GnssSolutionStatus;

/**
 * Takes the solution state chosen on the control-point settings screen: positions 0 to 3 are
 * GPS, DGPS, FRTK and RTK (point_solution_state); any other keeps the previous state.
 */
public final class SolutionStateSelectListener implements AdapterView.OnItemSelectedListener {
	final SettingControlConfigActivity activity;

	public SolutionStateSelectListener(SettingControlConfigActivity activity) {
		this.activity = activity;
	}

	/** The state at a position of point_solution_state, null outside 0 to 3. */
	static GnssSolutionStatus stateAt(int position) {
		switch (position) {
			case 0:
				return GnssSolutionStatus.ST_GPS_FIX;
			case 1:
				return GnssSolutionStatus.ST_DGPS_FIX;
			case 2:
				return GnssSolutionStatus.ST_FRTK_FIX;
			case 3:
				return GnssSolutionStatus.ST_RTK_FIX;
			default:
				return null;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		GnssSolutionStatus state = stateAt(position);
		if (state != null)
			activity.mnPosState = state;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
