package com.bratania.setting.correct;

import android.content.Intent;
import android.os.Bundle;

import com.bratania.base.GeoBaseActivity;

/**
 * Runs once the user has accepted the stored-bases warning: opens the base coordinates screen for
 * the base given in options (BASE-NAME, BASE-LATITUDE, BASE-LONGITUDE, BASE-QUOTE).
 */
public final class CorrectionRunnable implements Runnable {
    final Bundle options;
    final GeoBaseActivity activity;

    public CorrectionRunnable(Bundle options, GeoBaseActivity activity) {
        this.options = options;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, ChangeGPSBaseStnCoordsActivity.class);
        intent.putExtras(options);
        activity.startActivity(intent);
    }
}
