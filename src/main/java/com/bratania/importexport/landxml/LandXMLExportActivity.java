package com.bratania.importexport.landxml;

import android.app.Activity;
import android.os.Bundle;

import com.bratania.cube.v6.R;
import com.google.android.material.datepicker.ClickDispatchListener;

/**
 * The LandXML export options page; its OK button (ClickDispatchListener of kind 2, handleClick) accepts the options
 * that the export screen registered (LandXmlExportParams, "LandXMLExportParamsObjID").
 */
public class LandXMLExportActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landxml_export);
        findViewById(R.id.button_ok).setOnClickListener(new ClickDispatchListener(this, 2));
    }

    /** OK: the options are accepted and the page closes with RESULT_OK. */
    public static void handleClick(LandXMLExportActivity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
