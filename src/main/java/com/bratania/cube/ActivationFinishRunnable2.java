/*
 * Runnable that imports the file at the given path through ActivationIO with both flags set, then
 * sets RESULT_OK on the auth activity and finishes it, in that order.
 */
package com.bratania.cube;

import android.app.Activity;

import com.bratania.cube.activationio.ActivationIO;

public final class ActivationFinishRunnable2 implements Runnable {

    final Bratania_CubeA_v5_AuthActivity activity;
    final String path;

    public ActivationFinishRunnable2(Bratania_CubeA_v5_AuthActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        ActivationIO.importFile(activity, this.path, true, true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
