/*
 * Blocks its thread while LongOpProgressDialog reports a dialog still showing, polling every 100
 * ms, then logs the wait and posts a task through AppContext that calls
 * LongOpProgressDialog.execute with the stored parameters. The caller of the earlier operation is
 * read once, before waiting, and is used only in the log lines.
 */
package com.bratania.base;

import android.util.Log;

/**
 * Waits until a previous long-op wait dialog has closed, then runs the new long-op
 */
public final class LongOpWaitRunnable implements Runnable {

    /**
     * Upper bound on the wait in milliseconds; the loop checks it only when it is positive.
     */
    final long maxWaitTime;
    final LongOpProgressDialog.LongOpParams params;

    /***************************************************************
     * Constructor(s)
     ***************************************************************
     */
    public LongOpWaitRunnable(LongOpProgressDialog.LongOpParams params) {
        this.params = params;
        this.maxWaitTime = 0;
    }


    @Override
    public final void run() {
        String previousCaller = LongOpProgressDialog.getCaller();
        Log.i("LOpPD", params.caller + " - Waiting for a previous long-op (by " + previousCaller + ") wait dialog to terminate");
        boolean timedOut = false;
        long waitingTime = 0;
        long startTime = System.currentTimeMillis();
        while (LongOpProgressDialog.isShowing()) {
            try {
                Thread.sleep(100);
                //timeout mechanism, to avoid waiting forever
                if (maxWaitTime > 0) {
                    waitingTime = System.currentTimeMillis() - startTime;
                    if (waitingTime > maxWaitTime) {
                        //time-out!
                        timedOut = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as an interruption of the sleep, stops the waiting, and the
                // operation is still posted below.
                break;
            }
        }
        if (!timedOut) {
            Log.i("LOpPD", params.caller + " - Finished waiting for a previous long-op (" + previousCaller + ") wait dialog to terminate [delay:" + waitingTime + "ms]");
        } else {
            Log.i("LOpPD", params.caller + " - Time-out. Finished waiting for a previous long-op (" + previousCaller + ") wait dialog to terminate [delay:" + waitingTime + "ms]");
        }
        // enqueue the long-op instead of running it directly
        AppContext.post(new Runnable() {
            @Override
            public final void run() {
                // Runs later through AppContext.post, not on the thread that did the waiting.
                LongOpProgressDialog.execute(LongOpWaitRunnable.this.params);
            }
        });
    }

}
