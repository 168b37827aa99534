package com.bratania.project;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Shows the image chosen in the file dialog with its size and date; the work is done by
 * {@link ImageInfoUpdater}.
 */
public final class RasterFileSelectHandler extends ActivityResultListener {

    private final ImageInfoUpdater updater;

    public RasterFileSelectHandler(ProjectImportRasterImageActivity activity, FileSelectParams params) {
        updater = new ImageInfoUpdater(activity, params);
    }

    @Override
    public void onResult(Intent data) {
        updater.onResult(data);
    }
}
