package com.bratania.base.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.ssm.FileSelectDialog;
import com.bratania.base.ssm.FileSelectRequest;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Lets the user choose a folder, starting at the one in the extra "DefaultFolderPath". The chosen
 * folder comes back in the same extra with RESULT_OK; closing the browser gives RESULT_CANCELED.
 */
public class BrowseForFolderActivity extends GeoBaseActivityNoIMUPopups {
    public static final String EXTRA_FOLDER = "DefaultFolderPath";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FileSelectRequest request = new FileSelectRequest(FileSelectRequest.Mode.Folder);
        String start = getIntent() != null ? getIntent().getStringExtra(EXTRA_FOLDER) : null;
        request.path = start != null ? start : "";
        request.handler = new ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    Intent result = new Intent();
                    result.putExtra(EXTRA_FOLDER, request.path);
                    setResult(RESULT_OK, result);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        };
        FileSelectDialog.getInstance().show(this, request);
    }
}
