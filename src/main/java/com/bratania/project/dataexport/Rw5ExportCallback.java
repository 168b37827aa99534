package com.bratania.project.dataexport;

import com.bratania.cube.project_db.PointData;

import shared.ExportParamsRegistry;

/**
 * Back from the RW5 options: on OK the points are exported as RW5 with the edited options.
 * Cancelled, the export is given up and cancelRunnable runs.
 */
public final class Rw5ExportCallback extends OptionsExportCallback {

    public Rw5ExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) {
        super(activity, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable, "RW5ExportParams", ".rw5");
    }
}
