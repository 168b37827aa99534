/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog.
 */
package com.bratania.setting.coordsystem;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
    }
}
