/*
 * Dialog button listener that reports a cancelled point-type filter to its handler as
 * RESULT_CANCELED, with no Intent.
 */
package com.bratania.project.points_ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

final public class ResultCancelListener implements DialogInterface.OnClickListener {
    final ActivityResultListener resultHandler;

    public ResultCancelListener(NewPointListActivity.PointTypeFilterHandler oResultHandler) {
        resultHandler = oResultHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a null handler, the button only closes the dialog.
        if (resultHandler != null) {
            resultHandler.onActivityResult(Activity.RESULT_CANCELED, null);
        }
    }
}
