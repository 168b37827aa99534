package com.bratania.setting.correct;

import android.content.DialogInterface;

/**
 * OK on "apply the calculated parameters": asks for the name of the new reference system, which
 * then applies them.
 */
public final class ApplyParamConfirmListener implements DialogInterface.OnClickListener {
    final GPSLocalizationActivity activity;

    public ApplyParamConfirmListener(GPSLocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GPSLocalizationActivity.showNameQuery(activity);
    }
}
