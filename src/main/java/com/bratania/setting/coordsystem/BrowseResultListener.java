package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Folder chosen in the folder browser (extra "DefaultFolderPath"): it becomes the folder the
 * encrypted parameters are saved to.
 */
public final class BrowseResultListener extends ActivityResultListener {
    final EncryptParameterSaveActivity activity;

    public BrowseResultListener(EncryptParameterSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Intent data) {
        String folder = data == null ? null : data.getStringExtra("DefaultFolderPath");
        if (folder == null || folder.isEmpty())
            return;
        activity.setTextViewText(R.ViewIds.textView_FilePath, folder);
    }
}
