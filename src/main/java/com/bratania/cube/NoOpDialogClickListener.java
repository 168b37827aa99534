package com.bratania.cube;

import android.content.DialogInterface;

/**
 * Dialog button listener with an empty body, so a click only lets the dialog close itself.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }

}
