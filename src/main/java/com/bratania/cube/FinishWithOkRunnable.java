package com.bratania.cube;

import android.app.Activity;

/**
 * Runnable that closes the auth activity with RESULT_OK. setResult comes before finish so the
 * result is delivered to the caller.
 */
public final class FinishWithOkRunnable implements Runnable {

    final Bratania_CubeA_v7_AuthActivity activity;

    public FinishWithOkRunnable(Bratania_CubeA_v7_AuthActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void run() {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

}
