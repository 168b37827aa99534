package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/** Back from the import page: the list is loaded again to show the imported points. */
public final class ImportResultHandler extends ActivityResultListener {

    private final NewPointListActivity activity;

    public ImportResultHandler(NewPointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Intent data) {
        activity.loadPointList(null);
    }
}
