package com.bratania.project.dataexport;

import com.bratania.cube.project_db.PointData;

import shared.ExportParamsRegistry;

/**
 * Back from the GNSS report options: on OK the report is written with the edited options
 * (those in the registry; exportParams is the object registered there).
 * Cancelled, the export is given up and cancelRunnable runs.
 */
public final class GnssReportExportCallback extends OptionsExportCallback {

    public GnssReportExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, PointData ptMgr, String strDBFile, Object exportParams, ExportCancelRunnable cancelRunnable) {
        super(activity, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable, "gnssReportExportParams", ".html");
    }
}
