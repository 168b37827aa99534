/*
 * Forwards a non-null result intent to simulateTargetModePickResult on the base station activity
 * with true. A null intent is ignored. TargetBaseResultHandlerFalse differs only by passing false.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class TargetBaseResultHandlerTrue extends ActivityResultListener {
    final ChangeGPSBaseStnCoordsActivity activity;

    public TargetBaseResultHandlerTrue(
        final ChangeGPSBaseStnCoordsActivity activity
    ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPostResult(
        final Intent intent
    ) {
        if (null != intent) {
            this.activity.simulateTargetModePickResult(intent, true);
        }
    }
}
