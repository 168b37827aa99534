/*
 * Handles the UM980 rover dialog's confirm button by calling updateHeight on the activity; the
 * dialog and button index are ignored.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

/**
 * UM980RoverSetActivity中，对话框确认监听器<br>
 * 
 */
public final class UM980RoverSetDialogListener implements DialogInterface.OnClickListener {
    final UM980RoverSetActivity activity;
    public UM980RoverSetDialogListener(UM980RoverSetActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        activity.updateHeight();
    }
}
