/*
 * Keeps the antenna height label in step with the height input. After each edit, the typed text is
 * parsed into the activity's antenna as its measured height, and the value read back from
 * getAntennaHeight is formatted and shown.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;

public final class AntennaHeightWatcher implements TextWatcher {
    final SouthRoverSetActivity activity;

    public AntennaHeightWatcher(SouthRoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        double height = UnitUtils.parseSpecialValue(SouthRoverSetActivity.getInputHeightEdit(activity).getTextStr());
        activity.temAntenna.setMeasuredHeight(height);
        // The label shows getAntennaHeight rather than the parsed input, so it shows whatever the
        // antenna object derives from the measured height.
        String heightStr = UnitUtils.formatWithOptions(activity.temAntenna.getAntennaHeight(), 3, false);
        SouthRoverSetActivity.getAntennaHeightText(activity).setText(heightStr);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
