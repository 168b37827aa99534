package com.bratania.project.dataexport;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cube.project_db.PointData;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import shared.ExportParamsRegistry;

/**
 * Back from the LandXML options: on OK the points are exported as LandXML with the edited options.
 * Cancelled, the export is given up and cancelRunnable runs.
 */
public final class LandXmlExportCallback extends ActivityResultListener {

    private final mcProjectFileExportActivity activity;
    private final ExportParamsRegistry exportParamsRegistry;
    private final PointData ptMgr;
    private final String strDBFile;
    private final ExportCancelRunnable cancelRunnable;

    public LandXmlExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) {
        this.activity = activity;
        this.exportParamsRegistry = exportParamsRegistry;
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
        Object params = exportParamsRegistry.get("LandXMLExportParamsObjID");
        String ext = ".xml";
        activity.exportToFile(ptMgr, strDBFile, ext, params, cancelRunnable);
    }
}
