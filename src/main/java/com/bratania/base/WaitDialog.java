package com.bratania.base;

import android.app.Activity;
import android.view.View;

import com.bratania.custom.waitdlg.WaitDlgStyles;

/**
 * Runs a plain Runnable on a worker thread behind the long-operation wait dialog
 * (LongOpProgressDialog through BackgroundTaskRunner).
 */
public final class WaitDialog {

    /** What to run and how the wait dialog looks. */
    public static class WaitParams {
        /** Name of the caller, for the log. */
        public String caller = "";
        /** The screen the dialog is shown on. */
        public Activity parent = null;
        public String msg = "";
        /** The work, run on a worker thread. */
        public Runnable runnable = null;
        public boolean cancellable = false;
        public boolean isProgressValueShown = false;
        /** Text of the cancel button (0: the default text). */
        public int cancelBtnTextResID = 0;
        /** Icon set of the operation; the long-operation dialog shows message and progress only. */
        public WaitDlgStyles.DrawableSet drawablesSet = WaitDlgStyles.NONE;
        /** A view of the screen that already shows the wait state; null to use the dialog. */
        public View externalModalUI = null;
    }

    private WaitDialog() {
    }

    /**
     * Shows the wait dialog and runs params.runnable. With an externalModalUI the view is made
     * visible instead and hidden again when the work has finished.
     */
    public static void show(final WaitParams params) {
        if (params == null || params.runnable == null)
            return;
        if (params.externalModalUI != null) {
            final View ui = params.externalModalUI;
            ui.setVisibility(View.VISIBLE);
            new Thread(() -> {
                try {
                    params.runnable.run();
                } finally {
                    ui.post(() -> ui.setVisibility(View.GONE));
                }
            }, "WaitDialog-" + params.caller).start();
            return;
        }
        BackgroundTaskRunner.WaitDialogParams p = new BackgroundTaskRunner.WaitDialogParams();
        p.caller = params.caller;
        p.parent = params.parent;
        p.msg = params.msg;
        p.cancellable = params.cancellable;
        p.showCancelBtn = params.cancellable;
        p.isProgressValueShown = params.isProgressValueShown;
        p.runnable = new LongOpProgressDialog.LongOpCallback() {
            @Override
            public void run() {
                params.runnable.run();
            }
        };
        BackgroundTaskRunner.runWithWaitDialog(p);
    }
}
