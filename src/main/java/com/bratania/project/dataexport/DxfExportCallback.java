package com.bratania.project.dataexport;

import com.bratania.cube.project_db.PointData;

import shared.ExportParamsRegistry;

/**
 * Back from the DXF options: on OK the points are exported as DXF with the edited options.
 * Cancelled, the export is given up and cancelRunnable runs.
 */
public final class DxfExportCallback extends OptionsExportCallback {

    public DxfExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) {
        super(activity, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable, "dxfExportParams", ".dxf");
    }
}
