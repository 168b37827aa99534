package com.bratania.tools;

import android.content.DialogInterface;

/**
 * Cancel on the four known points result dialog: closes it without saving.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    final ToolsFourKnownPointCalculateActivity activity;

    public CancelListener(ToolsFourKnownPointCalculateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
