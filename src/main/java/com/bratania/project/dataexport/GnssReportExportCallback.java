package com.bratania.project.dataexport;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cube.project_db.PointData;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import shared.ExportParamsRegistry;

/**
 * Back from the GNSS report options: on OK the report is written with the edited options.
 * Cancelled, the export is given up and cancelRunnable runs.
 */
public final class GnssReportExportCallback extends ActivityResultListener {

    private final mcProjectFileExportActivity activity;
    private final ExportParamsRegistry exportParamsRegistry;
    private final PointData ptMgr;
    private final String strDBFile;
    private final Object exportParams;
    private final ExportCancelRunnable cancelRunnable;

    public GnssReportExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, PointData ptMgr, String strDBFile, Object exportParams, ExportCancelRunnable cancelRunnable) {
        this.activity = activity;
        this.exportParamsRegistry = exportParamsRegistry;
        this.ptMgr = ptMgr;
        this.strDBFile = strDBFile;
        this.exportParams = exportParams;
        this.cancelRunnable = cancelRunnable;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            cancelRunnable.run();
            return;
        }
        Object params = exportParamsRegistry.get("gnssReportExportParams");
        String ext = ".html";
        activity.exportToFile(ptMgr, strDBFile, ext, params, cancelRunnable);
    }
}
