/*
 * Activity-result listener that passes the path held in the shared FileSelectionParams to the v6
 * auth activity's handleSelectedFile; a null or empty path is ignored, and the result Intent is
 * not read.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class FspPathOpener extends ActivityResultListener {

    final Bratania_CubeA_v6_AuthActivity activity;
    final FileSelectionParams fsp;

    public FspPathOpener(Bratania_CubeA_v6_AuthActivity activity, FileSelectionParams fsp) {
        this.activity = activity;
        this.fsp = fsp;
    }

    @Override
    public void onResult(Intent data) {
        if (fsp.path != null && !fsp.path.isEmpty()) {
            Bratania_CubeA_v6_AuthActivity.handleSelectedFile(activity, fsp.path);
        }
    }

}
