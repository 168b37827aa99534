package com.bratania.tools;

import android.content.DialogInterface;

/**
 * OK on the four known points result dialog: saves the calculated point under the name captured
 * when the dialog was built.
 */
public final class SavePointListener implements DialogInterface.OnClickListener {
    final ToolsFourKnownPointCalculateActivity activity;
    final String pointName;

    public SavePointListener(ToolsFourKnownPointCalculateActivity activity, String pointName) {
        this.activity = activity;
        this.pointName = pointName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ToolsFourKnownPointCalculateActivity.saveCalculatedPoint(activity, pointName);
        dialog.dismiss();
    }
}
