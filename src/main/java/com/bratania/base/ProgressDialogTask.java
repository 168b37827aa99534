/*
 * Runs a LongOperation off the UI thread behind a LongOpProgressDialog. onPreExecute has the
 * parent build and show the dialog, then sets dlgShown. doInBackground runs the operation, keeping
 * any exception's message, and pads short runs. onPostExecute posts ProgressFinishRunnable, which
 * dismisses the dialog and reports the message through the static accessors.
 */
package com.bratania.base;

import android.os.AsyncTask;

import tasks.LongOperation;

/** 代表常见的显示进度对话框并在后台作耗时操作的工作 */
public final class ProgressDialogTask extends AsyncTask<Void, Integer, Boolean> {
    private LongOpProgressDialog dlg;
    final GeoBaseActivity parent;
    final Runnable runnable;
    final String msg;
    /**
     * Written on the UI thread in onPreExecute and polled by the background thread, hence
     * volatile.
     */
    volatile boolean dlgShown;
    /**
     * Starts as ""; it is set on the background thread when the operation throws and read by
     * ProgressFinishRunnable on the UI thread.
     */
    private volatile String strExceptionMsg;
    final boolean cancellable;

    public ProgressDialogTask(GeoBaseActivity parent, LongOperation runnable, String msg) {
        this.dlg = null;
        this.dlgShown = false;
        this.strExceptionMsg = "";
        this.parent = parent;
        this.cancellable = false;
        this.msg = msg;
        this.runnable = runnable;
    }

    @Override
    public final Boolean doInBackground(Void... params)
    {
        long startTime = System.currentTimeMillis();
        // onPreExecute, which AsyncTask runs before this method, sets the flag, so the 100 ms poll
        // passes at once.
        while (!dlgShown) {
            try {
                Thread.sleep(100);
            }
            catch (Exception ex) {
            }
        }
        publishProgress(0);
        try {
            this.runnable.run();
        }
        catch (Exception e) {
            e.printStackTrace();
            strExceptionMsg = e.getMessage();
        }
        // 保证对话框至少显示 0.5 秒
        if (System.currentTimeMillis() < startTime + 500L) {
            // A run shorter than 500 ms still sleeps the full 500 ms, so a 100 ms operation keeps
            // the dialog up for about 600 ms.
            try {
                Thread.sleep(500L);
            }
            catch (Exception ignored) {
            }
        }
        publishProgress(100);
        // Always true; failure is reported only through strExceptionMsg.
        return true;
    }

    @Override
    public final void onPostExecute(Boolean result)
    {
        if (!com.bratania.cubebasedefs.utilities.NetworkUtils.isActivityInvalid(parent)) {
            // If the parent is no longer valid, nothing is posted, so neither the dismissal nor
            // the error message happens.
            parent.runOnUiThread(new ProgressFinishRunnable(this));
        }
        super.onPostExecute(result);
    }

    @Override
    public final void onPreExecute()
    {
        super.onPreExecute();
        if (!com.bratania.cubebasedefs.utilities.NetworkUtils.isActivityInvalid(parent)) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public final void run()
                {
                    dlg = new LongOpProgressDialog(parent);
                    dlg.setCancelableOnTouchOutside(cancellable);
                    dlg.showWithMessage(msg);
                }
            });
        }
        // Set even when no dialog was created, so the background work still starts.
        dlgShown = true;
    }

    @Override
    public final void onProgressUpdate(Integer... progress)
    {
        super.onProgressUpdate(progress);
    }

    public static String getExceptionMsg(ProgressDialogTask o) {
        return o.strExceptionMsg;
    }

    public static void setDialog(ProgressDialogTask o, LongOpProgressDialog dlg) { o.dlg = dlg; }

    public static LongOpProgressDialog getDialog(ProgressDialogTask o) {
        return o.dlg;
    }

}
