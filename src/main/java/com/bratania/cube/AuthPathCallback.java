/*
 * Handles the OK result of a folder selection for the auth activity by passing the chosen folder
 * to Bratania_CubeA_v5_AuthActivity.applyRegOverrideFolder.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class AuthPathCallback extends ActivityResultListener
{
    final FileSelectionParams fileSelectionParams;
    final Bratania_CubeA_v5_AuthActivity authActivity;

    public AuthPathCallback(Bratania_CubeA_v5_AuthActivity authActivity, FileSelectionParams fileSelectionParams)
    {
        this.authActivity = authActivity;
        this.fileSelectionParams = fileSelectionParams;
    }
    @Override
    public final void onResultOk(Intent data)
    {
        // The path is read from the shared FileSelectionParams, not from the result Intent; a null
        // or empty path changes nothing.
        String regOverrideFolder = fileSelectionParams.path;

        if( regOverrideFolder == null || regOverrideFolder.isEmpty() )
            return;

        Bratania_CubeA_v5_AuthActivity.applyRegOverrideFolder(authActivity, regOverrideFolder);
    }
}
