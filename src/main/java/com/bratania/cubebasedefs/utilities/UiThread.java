package com.bratania.cubebasedefs.utilities;

/**
 * Runs work on the main thread (see NetworkUtils.runOnUiThread).
 */
public final class UiThread {
    private UiThread() {
    }

    /**
     * With bPost the run is queued, else it runs at once when already on the main thread.
     */
    public static void run(Runnable r, boolean bPost) {
        NetworkUtils.runOnUiThread(r, bPost);
    }
}
