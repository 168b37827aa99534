/*
 * Dialog click handler with an empty body; a click does nothing beyond what the dialog itself
 * does.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    final BaseSetActivity activity;

    public NoOpClickListener(BaseSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
