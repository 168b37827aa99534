package com.bratania.base;

import android.app.Activity;

/**
 * The long-operation runner (LongOpProgressDialog) under the names the later screens use: each
 * call shows the wait dialog on the screen and runs the task on a worker thread.
 */
public final class BackgroundTaskRunner {

    /**
     * A task with a finished and a cancelled hook (called on the main thread after the work).
     */
    public abstract static class OperationCallback extends LongOpProgressDialog.LongOpCallback {
    }

    /**
     * A task that reports its progress (0..100) as it goes and can be cancelled.
     */
    public abstract static class ProgressTask extends LongOpProgressDialog.LongOpCallback {
        public void reportProgress(int percent) {
            updateTaskProgressAndMsg(percent, null);
        }
    }

    /**
     * Wait-dialog parameters; showCancelBtn lets the user cancel.
     */
    public static class WaitDialogParams extends LongOpProgressDialog.LongOpParams {
        public boolean showCancelBtn = false;
    }

    private BackgroundTaskRunner() {
    }

    public static boolean isRunning() {
        return LongOpProgressDialog.isShowing();
    }

    public static void runWithWaitDialog(WaitDialogParams params) {
        if (params.showCancelBtn)
            params.cancellable = true;
        LongOpProgressDialog.enqueue(params);
    }

    public static void execute(String caller, Activity parent, int msgResId, LongOpProgressDialog.LongOpCallback task, boolean cancellable) {
        LongOpProgressDialog.executeWithMessageRes(caller, parent, msgResId, task, cancellable);
    }

    public static void execute(String caller, Activity parent, int msgResId, LongOpProgressDialog.LongOpCallback task) {
        execute(caller, parent, msgResId, task, false);
    }

    public static void run(String caller, Activity parent, int msgResId, LongOpProgressDialog.LongOpCallback task, boolean cancellable) {
        execute(caller, parent, msgResId, task, cancellable);
    }

    public static void runWithDialog(String caller, Activity parent, int msgResId, LongOpProgressDialog.LongOpCallback task, boolean cancellable) {
        execute(caller, parent, msgResId, task, cancellable);
    }

    public static void runTask(String caller, Activity parent, int msgResId, LongOpProgressDialog.LongOpCallback task, boolean cancellable) {
        execute(caller, parent, msgResId, task, cancellable);
    }

    public static void runWithProgressResource(String caller, Activity parent, int msgResId, LongOpProgressDialog.LongOpCallback task, boolean cancellable) {
        execute(caller, parent, msgResId, task, cancellable);
    }

    public static void runAsync(String caller, Activity parent, String msg, LongOpProgressDialog.LongOpCallback task, boolean cancellable) {
        LongOpProgressDialog.executeWithMessage(caller, parent, msg, task, cancellable);
    }

    public static void runTaskWithMessage(String caller, Activity parent, String msg, LongOpProgressDialog.LongOpCallback task, boolean cancellable) {
        LongOpProgressDialog.executeWithMessage(caller, parent, msg, task, cancellable);
    }

    /**
     * With showProgress the dialog shows the progress value.
     */
    public static void runWithProgress(String caller, Activity parent, String msg, LongOpProgressDialog.LongOpCallback task,
                                       boolean cancellable, boolean showProgress) {
        WaitDialogParams p = new WaitDialogParams();
        p.caller = caller;
        p.parent = parent;
        p.msg = msg;
        p.runnable = task;
        p.cancellable = cancellable;
        p.isProgressValueShown = showProgress;
        runWithWaitDialog(p);
    }
}
