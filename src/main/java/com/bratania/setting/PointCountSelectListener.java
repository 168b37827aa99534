package com.bratania.setting;

import android.content.DialogInterface;

import com.bratania.cube.v6.R;

/**
 * The count picked in the averaging-count list goes into the count field; the list closes.
 */
public final class PointCountSelectListener implements DialogInterface.OnClickListener {
	final SettingGPSLandFormConfigActivity activity;

	public PointCountSelectListener(SettingGPSLandFormConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] items = SettingGPSLandFormConfigActivity.getPointCountItems(activity);
		if (which >= 0 && which < items.length)
			activity.setTextViewText(R.ViewIds.edAvgCount, items[which]);
		dialog.dismiss();
	}
}
