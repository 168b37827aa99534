package com.bratania.project.dataexport;

import android.content.Intent;

import com.bratania.cube.project_db.PointData;

import shared.ExportParamsRegistry;

/**
 * Back from the DWG options: on OK the points are exported as DWG (or DXF, as the options screen
 * returns in file_extension) with the edited options (those in the registry; exportParams is the
 * object registered there). Cancelled, the export is given up and cancelRunnable runs.
 */
public final class DwgExportCallback extends OptionsExportCallback {

    public DwgExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, PointData ptMgr, String strDBFile, Object exportParams, ExportCancelRunnable cancelRunnable) {
        super(activity, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable, "dwgExportParams", ".dwg");
    }

    @Override
    protected String extension(Intent data) {
        String ext = data != null ? data.getStringExtra("file_extension") : null;
        return ext != null ? ext : super.extension(data);
    }
}
