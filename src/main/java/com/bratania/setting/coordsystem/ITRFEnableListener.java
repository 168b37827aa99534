/*
 * Ties three ITRF inputs to one switch: the type spinner, the editText_ItrfEph field and the
 * velocity toggle are enabled exactly when the switch is checked.
 */
package com.bratania.setting.coordsystem;

import android.widget.CompoundButton;

import com.bratania.cube.v6.R;

public final class ITRFEnableListener implements CompoundButton.OnCheckedChangeListener {
    final ITRFParameterActivity parameterActivity;

    public ITRFEnableListener(ITRFParameterActivity parameterActivity) {
        this.parameterActivity = parameterActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        parameterActivity.setEnabled(R.ViewIds.geo_spinner_irtf_type, isChecked);
        parameterActivity.setEnabled(R.ViewIds.editText_ItrfEph, isChecked);
        parameterActivity.setEnabled(R.ViewIds.mTogBtn_InputVelocity, isChecked);
    }
}
