package com.bratania.project.dataexport;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cube.project_db.PointData;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import shared.ExportParamsRegistry;

/**
 * Back from the Pregeo options (kept in the config file xmlUserData): on OK the points are exported as Pregeo DAT.
 * Cancelled, the export is given up and cancelRunnable runs.
 */
public final class PregeoExportCallback extends ActivityResultListener {

    private final mcProjectFileExportActivity activity;
    private final ExportParamsRegistry exportParamsRegistry;
    private final String xmlUserData;
    private final PointData ptMgr;
    private final String strDBFile;
    private final ExportCancelRunnable cancelRunnable;

    public PregeoExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, String xmlUserData, PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) {
        this.activity = activity;
        this.exportParamsRegistry = exportParamsRegistry;
        this.xmlUserData = xmlUserData;
        this.ptMgr = ptMgr;
        this.strDBFile = strDBFile;
        this.cancelRunnable = cancelRunnable;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            cancelRunnable.run();
            return;
        }
        Object params = exportParamsRegistry.get("PregeoParams");
        String ext = ".dat";
        activity.exportToFile(ptMgr, strDBFile, ext, params, cancelRunnable);
    }
}
