package com.bratania.project;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/** Shows the RTK file chosen in the file dialog; the work is done by {@link RtkFilePathHandler}. */
public final class RtkFileSelectHandler extends ActivityResultListener {

    private final RtkFilePathHandler handler;

    public RtkFileSelectHandler(ProjectImportRtkFileActivity activity, FileSelectParams params) {
        handler = new RtkFilePathHandler(activity, params);
    }

    @Override
    public void onActivityResult(Intent data) {
        handler.onActivityResult(data);
    }
}
