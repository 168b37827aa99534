/*
 * Runnable that loads the activation file at the stored path into the parent auth activity and
 * then closes that activity, reporting RESULT_OK to whatever started it.
 */
package com.bratania.cube;

import android.app.Activity;

import com.bratania.cube.activationio.ActivationFileLoader;

public final class ActivationFinishRunnable implements Runnable {

    final Bratania_CubeA_v7_AuthActivity activity;
    final String path;

    public ActivationFinishRunnable(Bratania_CubeA_v7_AuthActivity parent, String path) {
        this.activity = parent;
        this.path = path;
    }

    @Override
    public final void run() {
        ActivationFileLoader.load(this.activity, this.path, true, true);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

}
