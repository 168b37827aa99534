package com.bratania.project.dataexport;

import com.bratania.cube.project_db.PointData;

import shared.ExportParamsRegistry;

/**
 * Back from the LandXML options: on OK the points are exported as LandXML with the edited options.
 * Cancelled, the export is given up and cancelRunnable runs.
 */
public final class LandXmlExportCallback extends OptionsExportCallback {

    public LandXmlExportCallback(mcProjectFileExportActivity activity, ExportParamsRegistry exportParamsRegistry, PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) {
        super(activity, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable, "LandXMLExportParamsObjID", ".xml");
    }
}
