package com.bratania.project.dataexport;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Back from the shapefile export page, which wrote the files itself: the export screen closes
 * when the export was done. cancelRunnable runs in every case.
 */
public class GisExportCallback extends ActivityResultListener {

    private final mcProjectFileExportActivity activity;
    private final ExportCancelRunnable cancelRunnable;

    public GisExportCallback(mcProjectFileExportActivity activity, ExportCancelRunnable cancelRunnable) {
        this.activity = activity;
        this.cancelRunnable = cancelRunnable;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        cancelRunnable.run();
        if (resultCode == Activity.RESULT_OK) activity.finish();
    }
}
