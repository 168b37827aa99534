package com.bratania.project.dataexport;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cube.project_db.PointData;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import shared.ExportParamsRegistry;

/**
 * Back from an export options screen: on OK the points are exported to a file with the options the
 * screen left in the registry under paramsKey. Cancelled, the export is given up and
 * cancelRunnable runs.
 */
abstract class OptionsExportCallback extends ActivityResultListener {

    private final mcProjectFileExportActivity activity;
    private final ExportParamsRegistry exportParamsRegistry;
    private final PointData ptMgr;
    private final String strDBFile;
    private final ExportCancelRunnable cancelRunnable;
    private final String paramsKey;
    private final String ext;

    OptionsExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable, String paramsKey, String ext) {
        this.activity = activity;
        this.exportParamsRegistry = exportParamsRegistry;
        this.ptMgr = ptMgr;
        this.strDBFile = strDBFile;
        this.cancelRunnable = cancelRunnable;
        this.paramsKey = paramsKey;
        this.ext = ext;
    }

    /** The extension of the exported file; data is what the options screen returned. */
    protected String extension(Intent data) {
        return ext;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            cancelRunnable.run();
            return;
        }
        activity.exportToFile(ptMgr, strDBFile, extension(data), exportParamsRegistry.get(paramsKey), cancelRunnable);
    }
}
