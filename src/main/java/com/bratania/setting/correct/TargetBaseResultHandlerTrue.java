package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Forwards a picked point to the base-coordinates activity with the flag true.
 */
public final class TargetBaseResultHandlerTrue extends ActivityResultListener {
    final ChangeGPSBaseStnCoordsActivity this$0;

    public TargetBaseResultHandlerTrue(
        final ChangeGPSBaseStnCoordsActivity changegpsbasestncoordsactivity
    ) {
        super();
        this.this$0 = changegpsbasestncoordsactivity;
    }

    @Override
    public void onPostResult(
        final Intent intent
    ) {
        Intent intent2 = intent;
        // A null Intent, such as a cancelled pick, is ignored.
        if (null != intent2) {
            this.this$0.simulateTargetModePickResult(intent2, true);
        }
    }
}
