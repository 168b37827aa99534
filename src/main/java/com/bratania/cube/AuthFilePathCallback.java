/*
 * Runs software authorization with a file path chosen elsewhere: when the result arrives, it reads
 * the path from the shared FileSelectionParams and passes it, with the activity, to applyAuthPath.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/*
 * 使用选中的路径 path 进行软件授权
 */
public final class AuthFilePathCallback extends ActivityResultListener {

    final Bratania_CubeA_v4_AuthActivity activity;
    final FileSelectionParams fsp;

    public AuthFilePathCallback(Bratania_CubeA_v4_AuthActivity pActivity, FileSelectionParams fsp) {
        this.activity = pActivity;
        this.fsp = fsp;
    }

    @Override
    public final void onResult(Intent result) {
        String path = fsp.path;

        // A null or empty path ends here, so no authorization is tried.
        if (path == null || path.isEmpty()) {
            return;
        }

        Bratania_CubeA_v4_AuthActivity.applyAuthPath(activity, path);
    }
}
