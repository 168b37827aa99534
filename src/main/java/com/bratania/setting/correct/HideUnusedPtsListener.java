package com.bratania.setting.correct;

import android.widget.CompoundButton;

/**
 * The "hide unused points" check box: the point list is shown again with or without the points
 * the calculation does not use.
 */
public final class HideUnusedPtsListener implements CompoundButton.OnCheckedChangeListener {
    final GPSLocalizationActivity activity;

    public HideUnusedPtsListener(GPSLocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GPSLocalizationActivity.setHideUnusedPts(activity, isChecked);
        activity.refreshDataList();
    }
}
