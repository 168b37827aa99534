/*
 * Barcode capture screen whose whole behaviour comes from the journeyapps CaptureActivity;
 * onCreate only calls the parent.
 */
package com.bratania.setting.coordsystem;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
