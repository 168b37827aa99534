/*
 * Forwards each switch change to RoverSetActivity.setDifferentialEnabled, so the differential
 * settings follow the switch position: on enables them, off disables them.
 */
package com.bratania.device.rtk_setting;

import android.widget.CompoundButton;

/**
 * RoverSetActivity中，开关状态改变监听器<br>
 * 
 */
public final class RoverSetCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final RoverSetActivity activity;

    public RoverSetCheckedChangeListener(RoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setDifferentialEnabled(isChecked);
    }
}
