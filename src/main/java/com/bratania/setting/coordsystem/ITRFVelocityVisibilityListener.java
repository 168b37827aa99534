package com.bratania.setting.coordsystem;

import android.widget.CompoundButton;

import com.bratania.cube.v6.R;

/**
 * Shows the velocity rows when checked; 0 and 8 are View.VISIBLE and View.GONE, so hidden rows
 * take no space.
 */
public final class ITRFVelocityVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ITRFParameterActivity parameterActivity;

    public ITRFVelocityVisibilityListener(ITRFParameterActivity parameterActivity) {
        this.parameterActivity = parameterActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        parameterActivity.setVisibility(R.ViewIds.linearLayout_VelocityX, z ? 0 : 8);
        parameterActivity.setVisibility(R.ViewIds.linearLayout_VelocityY, z ? 0 : 8);
        parameterActivity.setVisibility(R.ViewIds.linearLayout_VelocityZ, z ? 0 : 8);
    }
}
