/*
 * Runnable that sets RESULT_OK on the auth activity and then finishes it, so the caller receives a
 * success result.
 */
package com.bratania.cube;

import android.app.Activity;

public final class FinishAuthRunnable implements Runnable {

    final Bratania_CubeA_v5_AuthActivity activity;

    public FinishAuthRunnable(Bratania_CubeA_v5_AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
