/*
 * Handles the rover dialog's confirm button by calling applySettings on the activity; the dialog
 * and the button index are not used.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

/**
 * RoverSetActivity中，对话框确认监听器<br>
 * 
 */
public final class RoverSetDialogListener implements DialogInterface.OnClickListener {
    final RoverSetActivity activity;

    public RoverSetDialogListener(RoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        activity.applySettings();
    }

}
