package com.bratania.project.dataexport;

/**
 * Back from the shapefile export page without DBF, which wrote the files itself (see GisExportCallback).
 */
public final class GisNoDbfExportCallback extends GisExportCallback {

    public GisNoDbfExportCallback(mcProjectFileExportActivity activity, ExportCancelRunnable cancelRunnable) {
        super(activity, cancelRunnable);
    }
}
