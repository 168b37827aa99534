/*
 * Runs on the UI thread after ProgressDialogTask finishes: it dismisses the task's dialog while
 * the parent is still valid, then shows any exception message the background run stored in a
 * message box over the top activity.
 */
package com.bratania.base;

public final class ProgressFinishRunnable implements Runnable {
    final ProgressDialogTask task;
    public ProgressFinishRunnable(ProgressDialogTask task) {
        this.task = task;
    }

    @Override
    public final void run()
    {
        if (!com.bratania.cubebasedefs.utilities.NetworkUtils.isActivityInvalid(task.parent))
            ProgressDialogTask.getDialog(task).dismiss();

        if (!ProgressDialogTask.getExceptionMsg(task).isEmpty()) {
            String strExceptionMsg = ProgressDialogTask.getExceptionMsg(task);
            int colColorTextTitle = AppContext.colorBrataniaBlue;
            DialogUtils.showMessage(strExceptionMsg);
        }
    }
}
