/*
 * Shows a layout briefly and then closes itself with a cancelled result. If a Runnable was stored
 * in ParamStore under RunnableObjRefID, that task runs about 10 ms after creation and the screen
 * then closes; otherwise the screen just closes after about 500 ms. An exception thrown by the
 * stored task is printed and does not stop the close.
 */
package com.bratania.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratania.cube.v6.R;

import registry.ParamStore;

public class ForcedAppQuitActivity extends AppCompatActivity {
    /**
     * Key under which a caller stores, in ParamStore, the Runnable to run before this screen
     * closes.
     */
    public static final String RunnableObjRefID = "ForcedAppQuitActivityRunnableID";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_app_quit);
        final Runnable externalRunnable = (Runnable)ParamStore.getInstance().getObject(RunnableObjRefID);
        if (externalRunnable != null) {
            // Posting to the decor view defers the work until onCreate has returned, and the task
            // runs on the main thread.
            this.getWindow().getDecorView().postDelayed(
                new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            externalRunnable.run();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The result is cancelled whether the stored task succeeded or threw.
                        ForcedAppQuitActivity.this.setResult(RESULT_CANCELED);
                        ForcedAppQuitActivity.this.finish();
                    }
                },
                10L);
        }
        else {
            this.getWindow().getDecorView().postDelayed(
                new Runnable() {
                    @Override
                    public final void run() {
                        ForcedAppQuitActivity.this.setResult(RESULT_CANCELED);
                        ForcedAppQuitActivity.this.finish();
                    }
                },
                500L);
        }
    }
}
