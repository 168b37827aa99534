package com.bratania.setting;

import android.view.View;
import android.widget.AdapterView;

import com.pellatec.parse.GnssSolutionStatus;

/**
 * Takes the solution state chosen on the topo-point settings screen, in the order of
 * point_solution_state (see SolutionStateSelectListener); other positions keep the previous state.
 */
public final class SolutionLimitSelectListener implements AdapterView.OnItemSelectedListener {
	final SettingGPSLandFormConfigActivity activity;

	public SolutionLimitSelectListener(SettingGPSLandFormConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		GnssSolutionStatus state = SolutionStateSelectListener.stateAt(position);
		if (state != null)
			SettingGPSLandFormConfigActivity.setPosState(activity, state);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
