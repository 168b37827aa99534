/*
 * Puts the geoid file path returned by another activity into the file path field; when no result
 * intent comes back, nothing changes.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class GeoidFilePathResultHandler extends ActivityResultListener {
    final GeoidFileActivity activity;

    public GeoidFilePathResultHandler(GeoidFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if(data != null) {
            // A missing extra gives null, which is passed to the text field as is.
            String filePath = data.getStringExtra("GeoidFilePath");
            activity.setTextViewText(R.id.textView_FilePath, filePath);
        }

    }
}
