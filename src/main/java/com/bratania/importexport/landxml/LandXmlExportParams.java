package com.bratania.importexport.landxml;

import android.content.Context;

/** Options of the LandXML export: the application context the export reads its resources from. */
public class LandXmlExportParams {

    public final Context context;
    public boolean exportPoints = true;
    public boolean exportSurfaces = false;

    public LandXmlExportParams(Context context) {
        this.context = context;
    }
}
