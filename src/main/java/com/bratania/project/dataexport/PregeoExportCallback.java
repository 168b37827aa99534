package com.bratania.project.dataexport;

import com.bratania.cube.project_db.PointData;

import shared.ExportParamsRegistry;

/**
 * Back from the Pregeo options (kept in the config file xmlUserData): on OK the points are exported as Pregeo DAT.
 * Cancelled, the export is given up and cancelRunnable runs.
 */
public final class PregeoExportCallback extends OptionsExportCallback {

    public PregeoExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, String xmlUserData, PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) {
        super(activity, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable, "PregeoParams", ".dat");
    }
}
