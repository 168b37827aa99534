/*
 * Drives one GIS export as a long-operation callback. onBegin shows export progress on the
 * activity. run then calls four static GISExportActivity steps on that activity in a fixed order:
 * load parameters, export shape files, zip the results, finish. Cancel and error do nothing.
 */
package com.bratania.gis.exp;

import com.bratania.base.LongOpProgressDialog;

public final class ExportTask extends LongOpProgressDialog.LongOpCallback {

    final GISExportActivity activity;

    public ExportTask(GISExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void run() {
        GISExportActivity.loadExportParams(activity);
        GISExportActivity.exportShapeFiles(activity);
        GISExportActivity.zipExportedFiles(activity);
        GISExportActivity.finishExport(activity);
    }

    @Override
    public final void onBegin() {
        GISExportActivity.showExportProgress(activity);
    }
}
