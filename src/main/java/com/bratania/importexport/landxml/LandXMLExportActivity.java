package com.bratania.importexport.landxml;

import android.app.Activity;

/** The LandXML export options page; its OK button (handleClick) accepts the options. */
public class LandXMLExportActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    /** OK: the options are accepted and the page closes with RESULT_OK. */
    public static void handleClick(LandXMLExportActivity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
