/*
 * Closes the dialog on a click from any of its buttons; the which index is not consulted.
 */
package com.bratania.setting.coordsystem;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    final EditCoordinateSystemActivity activity;

    public DismissDialogListener(EditCoordinateSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
