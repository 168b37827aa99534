/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.bratania.cube;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        String layerIdExtra = CADLayersActivity.EXTRA_LONG_LAYERID;
        dialog.dismiss();
    }
}
