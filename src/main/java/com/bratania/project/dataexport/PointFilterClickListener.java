/*
 * Swaps the open options dialog for the point filter dialog of PointsDialogs, built for the export
 * function with the activity's full point date-time range.
 */
package com.bratania.project.dataexport;

import android.app.AlertDialog;
import android.view.View;

import com.bratania.project.points_ui.PointsDialogs;
import com.bratania.survey.record.RecordTypes;

/** "Point filters" of the export options: closes the options and shows the export point filter. */
public final class PointFilterClickListener implements View.OnClickListener {

    private final mcProjectFileExportActivity activity;
    private final AlertDialog dialog;

    public PointFilterClickListener(mcProjectFileExportActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The options dialog is dismissed first and is not reopened by this listener.
        dialog.dismiss();
        PointsDialogs.createDialog(activity, RecordTypes.RecordFunction.fuExport, true, activity.mAllPtsDateTimeRange, null)
                .create().show();
    }
}
