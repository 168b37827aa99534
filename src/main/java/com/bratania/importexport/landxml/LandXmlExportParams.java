package com.bratania.importexport.landxml;

import android.content.Context;

/** The LandXML export's options as the export screen hands them to the options page (ExportParams). */
public class LandXmlExportParams extends ExportParams {

    public LandXmlExportParams(Context context) {
        super(context);
    }
}
