package com.bratania.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a long operation on a worker thread while a wait dialog is shown on its screen. Only one
 * long operation runs at a time (isShowing); a new one waits for the previous dialog (see
 * LongOpWaitRunnable). When the work is done, on the main thread, the callback gets onCancel (if
 * the user cancelled), onError (if it threw), then onBegin and onEnd.
 */
public final class LongOpProgressDialog {

    /**
     * What to run and how to show it.
     */
    public static class LongOpParams {
        public String caller = "";
        public Activity parent = null;
        public String msg = "";
        public LongOpCallback runnable = null;
        public boolean cancellable = false;
        public boolean isProgressValueShown = false;
        /**
         * When above 0, the progress value advances by itself over this many milliseconds.
         */
        public long autoProgressByThisElapsedTime = 0;
    }

    /**
     * Progress reporting of a running operation.
     */
    public interface ProgressHandler {
        void resetTaskProgress();

        void updateTaskProgressAndMsg(int progress, String msg);
    }

    /**
     * Progress reporting, as the data layers name it.
     */
    public interface DialogCallback extends ProgressHandler {
    }

    public interface OnCancelledListener {
        void onCancelled();
    }

    /**
     * The work (run, on the worker thread) and what follows it on the main thread.
     */
    public abstract static class LongOpCallback implements tasks.LongOperation, DialogCallback, tasks.TaskCallback,
            tasks.TaskHandle, tasks.ProgressReporter, task.TaskCallback, progress.TaskProgressListener,
            coordsystem.CoordSystemChange,
            com.bratania.base.LongOpCallback, com.bratania.base.task.TaskProgress {
        volatile LongOpProgressDialog mDialog = null;

        @Override
        public abstract void run();

        /**
         * After the work, on the main thread.
         */
        public void onBegin() {
        }

        /**
         * Last, on the main thread.
         */
        public void onEnd() {
        }

        public void onCancel() {
        }

        public void onError() {
        }

        /**
         * On the main thread, before the work starts.
         */
        public void onStarted() {
        }

        public void onStart() {
        }

        /**
         * On the main thread after the work, when it was not cancelled.
         */
        public void onFinished() {
        }

        /**
         * On the main thread after the work, when it was cancelled.
         */
        public void onCancelled() {
        }

        /**
         * Last, on the main thread.
         */
        public void onStop() {
        }

        public boolean isCancelled() {
            LongOpProgressDialog d = mDialog;
            return d != null && d.mCancelled;
        }

        @Override
        public void resetTaskProgress() {
            updateTaskProgressAndMsg(0, null);
        }

        /**
         * Progress 0..100; a null message keeps the current one.
         */
        @Override
        public void updateTaskProgressAndMsg(int progress, String msg) {
            LongOpProgressDialog d = mDialog;
            if (d != null)
                d.setProgress(progress, msg);
        }

        /**
         * Same as updateTaskProgressAndMsg: shows progress 0..100 and, when not null, the text.
         */
        public void publishProgress(int progress, String msg) {
            updateTaskProgressAndMsg(progress, msg);
        }
    }

    private static LongOpProgressDialog sCurrent = null;
    private static String sCaller = "";

    private final LongOpParams mParams;
    private ProgressDialog mDialogView = null;
    volatile boolean mCancelled = false;
    private OnCancelledListener mOnCancelled = null;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private LongOpProgressDialog(LongOpParams params) {
        mParams = params;
    }

    /**
     * A plain wait dialog on the screen, shown by showWithMessage and closed by dismiss; no work
     * is run by it.
     */
    public LongOpProgressDialog(Activity parent) {
        mParams = new LongOpParams();
        mParams.parent = parent;
        mDialogView = new ProgressDialog(parent);
        mDialogView.setCancelable(false);
        mDialogView.setOnCancelListener(new WaitDialogCancelListener(this));
    }

    public void setCancelableOnTouchOutside(boolean cancellable) {
        if (mDialogView != null) {
            mDialogView.setCancelable(cancellable);
            mDialogView.setCanceledOnTouchOutside(cancellable);
        }
    }

    public void showWithMessage(String msg) {
        if (mDialogView == null)
            return;
        mDialogView.setMessage(msg);
        try {
            mDialogView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** As showWithMessage with the text of a string resource. */
    public void showWithMessageRes(int msgResId) {
        showWithMessage(mParams.parent != null ? mParams.parent.getString(msgResId) : "");
    }

    public void dismiss() {
        try {
            if (mDialogView != null && mDialogView.isShowing())
                mDialogView.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean isShowing() {
        return sCurrent != null;
    }

    public static synchronized String getCaller() {
        return sCaller;
    }

    public static void setCancelledFlag(LongOpProgressDialog d) {
        if (d != null)
            d.mCancelled = true;
    }

    public static OnCancelledListener getOnCancelled(LongOpProgressDialog d) {
        return d != null ? d.mOnCancelled : null;
    }

    public static Dialog getDialog(LongOpProgressDialog d) {
        return d != null ? d.mDialogView : null;
    }

    public void setOnCancelled(OnCancelledListener l) {
        mOnCancelled = l;
    }

    /**
     * Shows the dialog and starts the work; must be called on the main thread.
     */
    public static void execute(LongOpParams params) {
        if (params == null || params.runnable == null)
            return;
        LongOpProgressDialog d = new LongOpProgressDialog(params);
        synchronized (LongOpProgressDialog.class) {
            sCurrent = d;
            sCaller = params.caller;
        }
        d.start();
    }

    public static void execute(String caller, Activity parent, int msgResId, LongOpCallback callback, boolean cancellable) {
        executeWithMessage(caller, parent, parent != null ? parent.getString(msgResId) : "", callback, cancellable);
    }

    /** Same as execute. */
    public static void show(String caller, Activity parent, int msgResId, LongOpCallback callback, boolean cancellable) {
        execute(caller, parent, msgResId, callback, cancellable);
    }

    public static void executeWithMessageRes(String caller, Activity parent, int msgResId, LongOpCallback callback, boolean cancellable) {
        execute(caller, parent, msgResId, callback, cancellable);
    }

    public static void executeWithMessageRes(String caller, Activity parent, String msg, LongOpCallback callback, boolean cancellable) {
        executeWithMessage(caller, parent, msg, callback, cancellable);
    }

    /**
     * Runs now when no other long operation is showing, else after it.
     */
    public static void executeWithMessage(String caller, Activity parent, String msg, LongOpCallback callback, boolean cancellable) {
        LongOpParams p = new LongOpParams();
        p.caller = caller;
        p.parent = parent;
        p.msg = msg;
        p.runnable = callback;
        p.cancellable = cancellable;
        enqueue(p);
    }

    /**
     * Runs now when no other long operation is showing, else after it.
     */
    public static void enqueue(LongOpParams p) {
        if (!isShowing())
            AppContext.runOnUiThread(new LongOpDismissRunnable(p));
        else
            new Thread(new LongOpWaitRunnable(p)).start();
    }

    public static void start(String caller, Activity parent, int msgResId, LongOpCallback callback, boolean cancellable) {
        execute(caller, parent, msgResId, callback, cancellable);
    }

    private void start() {
        final LongOpCallback cb = mParams.runnable;
        cb.mDialog = this;
        Activity parent = mParams.parent;
        if (parent != null && !parent.isFinishing()) {
            try {
                mDialogView = new ProgressDialog(parent);
                mDialogView.setMessage(mParams.msg);
                mDialogView.setCancelable(mParams.cancellable);
                mDialogView.setCanceledOnTouchOutside(false);
                if (mParams.isProgressValueShown) {
                    mDialogView.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mDialogView.setMax(100);
                }
                if (mParams.cancellable)
                    mDialogView.setOnCancelListener(new WaitDialogCancelListener(this));
                mDialogView.show();
            } catch (Exception e) {
                e.printStackTrace();
                mDialogView = null;
            }
        }
        try {
            cb.onStarted();
            cb.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long started = System.currentTimeMillis();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean failed = false;
                try {
                    cb.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                    failed = true;
                }
                final boolean error = failed;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(cb, error);
                    }
                });
            }
        }, "LongOp-" + mParams.caller);
        worker.start();
        if (mParams.autoProgressByThisElapsedTime > 0)
            autoProgress(started);
    }

    private void autoProgress(final long started) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (LongOpProgressDialog.class) {
                    if (sCurrent != LongOpProgressDialog.this)
                        return;
                }
                long elapsed = System.currentTimeMillis() - started;
                int pct = (int) Math.min(99, elapsed * 100 / mParams.autoProgressByThisElapsedTime);
                setProgress(pct, null);
                autoProgress(started);
            }
        }, 250);
    }

    void setProgress(final int progress, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialogView != null) {
                    mDialogView.setProgress(Math.max(0, Math.min(100, progress)));
                    if (msg != null)
                        mDialogView.setMessage(msg);
                }
            }
        });
    }

    private void finish(LongOpCallback cb, boolean error) {
        dismiss();
        synchronized (LongOpProgressDialog.class) {
            if (sCurrent == this) {
                sCurrent = null;
                sCaller = "";
            }
        }
        try {
            if (mCancelled)
                cb.onCancel();
            if (error)
                cb.onError();
            cb.onBegin();
            cb.onEnd();
            if (mCancelled)
                cb.onCancelled();
            else
                cb.onFinished();
            cb.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cb.mDialog = null;
        }
    }
}
