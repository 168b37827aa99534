/*
 * Closes a dialog when one of its buttons is pressed; it holds the activity reference, but the
 * click only dismisses.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    final UbloxRoverSetActivity activity;

    public DismissClickListener(UbloxRoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
