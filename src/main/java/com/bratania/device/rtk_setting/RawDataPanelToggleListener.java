/*
 * Shows the raw data panel of the base settings screen while the switch is checked and hides it
 * when unchecked; GONE also takes the panel out of the layout, so it frees its space.
 */
package com.bratania.device.rtk_setting;

import android.view.View;
import android.widget.CompoundButton;

import com.bratania.cube.v6.R;

public final class RawDataPanelToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final BaseSetActivity activity;

	public RawDataPanelToggleListener(BaseSetActivity a)
	{
		activity = a;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.setVisibility(R.id.raw_data_panel, isChecked ? View.VISIBLE : View.GONE);
	}
}
