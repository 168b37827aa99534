/*
 * Ties the X, Y and Z velocity rows of ITRFParameterActivity to one toggle.
 */
package com.bratania.setting.coordsystem;

import android.view.View;
import android.widget.CompoundButton;

import com.bratania.cube.v6.R;

/**
 * Shows the velocity rows when checked; hidden rows are GONE, so they take no space.
 */
public final class ITRFVelocityVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ITRFParameterActivity parameterActivity;

    public ITRFVelocityVisibilityListener(ITRFParameterActivity parameterActivity) {
        this.parameterActivity = parameterActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // All three rows take the same visibility from one checked value, so they are always shown
        // or hidden together.
        parameterActivity.setVisibility(R.ViewIds.linearLayout_VelocityX, isChecked ? View.VISIBLE : View.GONE);
        parameterActivity.setVisibility(R.ViewIds.linearLayout_VelocityY, isChecked ? View.VISIBLE : View.GONE);
        parameterActivity.setVisibility(R.ViewIds.linearLayout_VelocityZ, isChecked ? View.VISIBLE : View.GONE);
    }
}
