package com.bratania.survey.stakeout.road;

import android.content.Intent;

/**
 * Run when the units settings opened from the road display settings close with OK: the width is
 * shown again in the units now set.
 */
public class UnitsMenuAction extends RoadResultListener {

	private final RoadStakeoutDisplaySettingsActivity mActivity;

	public UnitsMenuAction(RoadStakeoutDisplaySettingsActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onResultOk(Intent data) {
		mActivity.populateSettingsView();
	}
}
