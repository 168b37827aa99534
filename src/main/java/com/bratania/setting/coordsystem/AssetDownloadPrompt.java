/*
 * Runs an asset download behind a progress dialog, then decides whether to continue or to ask the
 * user again. Two one-element arrays act as shared mutable cells: repeatQuestion[0] marks that the
 * question must be repeated, and repeatQuestionRunnableRef[0] holds the runnable that repeats it.
 * The listener's callbacks raise that flag on missing network, error, cancel or failure.
 * onFinished then runs runAfter if the flag is still clear, and otherwise runs the repeat
 * runnable.
 */
package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.software.update.UpdateManager;

public final class AssetDownloadPrompt implements Runnable {
    final GeoBaseActivity activity;
    final boolean[] repeatQuestion;
    final AssetChecker checker;
    final Runnable runAfter;
    /**
     * Read only when a callback fires, so the cell may be filled after this object is built.
     */
    final Runnable[] repeatQuestionRunnableRef;

    public AssetDownloadPrompt(GeoBaseActivity activity, boolean[] repeatQuestion,
                               AssetChecker checker, Runnable runAfter,
                               Runnable[] repeatQuestionRunnableRef) {
        this.activity = activity;
        this.repeatQuestion = repeatQuestion;
        this.checker = checker;
        this.runAfter = runAfter;
        this.repeatQuestionRunnableRef = repeatQuestionRunnableRef;
    }

    @Override
    public final void run() {
        LongOpProgressDialog.executeWithMessageRes("CheckAustriaGISGrid.AskToDownloadAssets",
                activity, R.string.msg_downloading,
                new UpdateManager.UpdateListener() {
            // Starts true. onError, onCancelled and setFailed(true) clear it, and so does run() when
            // the download reports failure.
            boolean downloadOk = true;

            @Override
            public final void onFinished() {
                boolean downloadOk = this.downloadOk;
                // The outcome is announced only when no earlier step raised the flag; a failed
                // download raises it here, so the check below re-asks instead of running runAfter.
                if (!repeatQuestion[0]) {
                    if (downloadOk) {
                        activity.makeTextString(R.string.string_downLoad, false);
                    } else {
                        repeatQuestion[0] = true;
                        activity.makeTextString(R.string.string_not_downLoad, false);
                    }
                }
                if (!repeatQuestion[0]) {
                    runAfter.run();
                } else {
                    repeatQuestionRunnableRef[0].run();
                }
            }

            @Override
            public final void onStarted() {
                // Each attempt starts with the flag cleared; without network it is raised, so a
                // later run call skips the download.
                repeatQuestion[0] = false;
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    activity.makeTextString(R.string.auth_need_internet, false);
                    repeatQuestion[0] = true;
                }
            }

            @Override
            public final void onCancelled() {
                // Cancelling stops the checker and re-asks straight away, without waiting for
                // onFinished.
                checker.cancel();
                repeatQuestion[0] = true;
                downloadOk = false;
                repeatQuestionRunnableRef[0].run();
            }

            @Override
            public final boolean hasFailed() {
                boolean downloadOk = this.downloadOk;
                if (!downloadOk) {
                    // Reporting failure also raises the repeat flag, so onFinished re-asks.
                    repeatQuestion[0] = true;
                }
                return !downloadOk;
            }

            @Override
            public final void onError() {
                this.downloadOk = false;
                repeatQuestion[0] = true;
            }

            @Override
            public final void setFailed(boolean failed) {
                this.downloadOk = !failed;
            }

            @Override
            public final void run() {
                if (!repeatQuestion[0]) {
                    boolean ok = checker.download(this);
                    // The &= keeps a false set by onError or setFailed while the download ran,
                    // even if download itself returns true.
                    this.downloadOk &= ok;
                }
            }
        }, true);
    }
}
