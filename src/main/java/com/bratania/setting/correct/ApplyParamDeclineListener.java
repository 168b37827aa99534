package com.bratania.setting.correct;

import android.content.DialogInterface;

/**
 * Cancel on "apply the calculated parameters": nothing is applied and the screen stays open.
 */
public final class ApplyParamDeclineListener implements DialogInterface.OnClickListener {
    final GPSLocalizationActivity activity;

    public ApplyParamDeclineListener(GPSLocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
