/*
 * Writes the chosen external radio name into the activity's radio view and closes the dialog. The
 * which index selects from getRadioNames, so the dialog must list the names in the same order as
 * that array.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

/**
 * 外挂电台配置选择监听<br>
 * 
 */
public final class ExternalRadioChoiceListener implements DialogInterface.OnClickListener {
    final ExternalRadioSetActivity activity;

    public ExternalRadioChoiceListener(ExternalRadioSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ExternalRadioSetActivity.getRadioView(activity).setText(ExternalRadioSetActivity.getRadioNames(activity)[which]);
        dialog.dismiss();
    }
}
