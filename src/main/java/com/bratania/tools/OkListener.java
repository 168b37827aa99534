package com.bratania.tools;

import android.content.DialogInterface;

/**
 * OK on the azimuth and distance result dialog: closes it; the screen stays open for the next
 * calculation.
 */
public final class OkListener implements DialogInterface.OnClickListener {
    final ToolsAzimuthAngleActivity activity;

    public OkListener(ToolsAzimuthAngleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
