/*
 * Shows the point name and raw record rate rows while recording is switched on and hides them
 * while it is off. GONE also frees their layout space.
 */
package com.bratania.device.rtk_setting;

import android.view.View;
import android.widget.CompoundButton;

import com.bratania.cube.v6.R;

/**
 * 记录开关切换监听器<br>
 * 
 */
public final class UM980RecordModeListener implements CompoundButton.OnCheckedChangeListener {
    final UM980RoverSetActivity activity;

    public UM980RecordModeListener(UM980RoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(@SuppressWarnings("unused") CompoundButton buttonView, boolean isChecked) {
        activity.setVisibility(R.ViewIds.linearLayout_PointName, isChecked ? View.VISIBLE : View.GONE);
        activity.setVisibility(R.ViewIds.layoutrawrecordrate, isChecked ? View.VISIBLE : View.GONE);
    }

}
