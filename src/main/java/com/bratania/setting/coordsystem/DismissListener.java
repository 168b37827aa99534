/*
 * Dialog button listener that only closes its dialog; it serves as the OK button of the limit-date
 * prompt.
 */
package com.bratania.setting.coordsystem;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
