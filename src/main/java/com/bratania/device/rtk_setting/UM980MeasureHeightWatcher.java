/*
 * Recalculates antenna height each time the measured height text changes. The text is parsed by
 * FormatUtils.parseSpecialValue and handed to the activity's measure calculator. The calculator's
 * antenna height is then formatted, passing 3 and false as options, and written into the antenna
 * height field. Only afterTextChanged does any work. The field text is read from the activity, not
 * from the Editable argument.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.FormatUtils;

/**
 * UM980中，测高输入改变时处理句柄<br>
 * 
 */
public final class UM980MeasureHeightWatcher implements TextWatcher {
    final UM980RoverSetActivity activity;

    public UM980MeasureHeightWatcher(UM980RoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(@SuppressWarnings("unused") CharSequence s, @SuppressWarnings("unused") int start,
            @SuppressWarnings("unused") int count, @SuppressWarnings("unused") int after) {
    }

    @Override
    public final void onTextChanged(@SuppressWarnings("unused") CharSequence s, @SuppressWarnings("unused") int start,
            @SuppressWarnings("unused") int before, @SuppressWarnings("unused") int count) {
    }

    @Override
    public final void afterTextChanged(@SuppressWarnings("unused") Editable s) {
        final String measure_Str = activity.et_MeasureHeight.getTextStr();
        double measure_Num = FormatUtils.parseSpecialValue(measure_Str);
        // The measured height must be set before getAntennaHeight is read, or the displayed height
        // would lag one edit behind.
        UM980RoverSetActivity.getMeasureCalculator(activity).setMeasureHeight(measure_Num);
        String height_Str = FormatUtils.formatWithOptions(UM980RoverSetActivity.getMeasureCalculator(activity).getAntennaHeight(), 3, false);
        activity.et_AntennaHeight.setText(height_Str);
    }

}
