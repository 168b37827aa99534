package com.bratania.setting;

import android.view.View;

/**
 * The drop-down button beside the averaging count: opens the list of counts.
 */
public final class AvgCountClickListener implements View.OnClickListener {
	final SettingGPSLandFormConfigActivity activity;

	public AvgCountClickListener(SettingGPSLandFormConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingGPSLandFormConfigActivity.showPointCountDialog(activity);
	}
}
