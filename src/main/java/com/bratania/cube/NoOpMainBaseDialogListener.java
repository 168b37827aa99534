package com.bratania.cube;

import android.content.DialogInterface;

/**
 * Dialog button listener with an empty onClick. It holds the main activity, but a click only lets
 * the dialog close.
 */
public final class NoOpMainBaseDialogListener implements DialogInterface.OnClickListener {
    final AppMainActivityBase base;

    public NoOpMainBaseDialogListener(AppMainActivityBase base) {
        this.base = base;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

    }
}
