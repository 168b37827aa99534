/*
 * Keeps the static mode summary in step with its inputs: after every text change, updateValues
 * runs before updateSummary. The summary is therefore built from values that already include the
 * latest edit. The before and during callbacks do nothing.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 静态模式中，输入框文本变化时的处理句柄<br>
 * 
 */
public final class StaticSetTextWatcher implements TextWatcher {
    final StaticSetActivity activity;

    public StaticSetTextWatcher(StaticSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.updateValues();
        activity.updateSummary();
    }
}
