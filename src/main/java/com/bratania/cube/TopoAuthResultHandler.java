package com.bratania.cube;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * File selection callback for the topo auth activity. It ignores the returned intent and activates
 * from the path held in the shared selection parameters.
 */
public final class TopoAuthResultHandler extends ActivityResultListener {

    final TopoGEOSSrv_v5_AuthActivity activity;
    final FileSelectionParams selectionParams;

    public TopoAuthResultHandler(TopoGEOSSrv_v5_AuthActivity activity, FileSelectionParams selectionParams) {
        super();
        this.activity = activity;
        this.selectionParams = selectionParams;
    }

    @Override
    public final void onFileSelected(final Intent data) {
        String activationFile = selectionParams.path;
        // A null or empty path skips activation entirely, so no activation attempt is made and no
        // error is shown.
        boolean isValidParam = activationFile != null && !activationFile.isEmpty();
        if (isValidParam) {
            TopoGEOSSrv_v5_AuthActivity.activateFromFile(this.activity, activationFile);
        }
    }
}
