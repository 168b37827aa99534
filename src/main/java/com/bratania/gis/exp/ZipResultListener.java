/*
 * Receives the outcome of a ZipUtils run. On success with a non-null file name, it scans the
 * archive and replaces the export result's file list with just that archive path. Otherwise it
 * shows the could-not-create-zip message on the activity.
 */
package com.bratania.gis.exp;

import android.os.Handler;
import android.os.Looper;

import archive.ZipUtils;
import com.bratania.base.AppContext;
import com.bratania.cube.v6.R;

public final class ZipResultListener implements ZipUtils.ZipCallback {
    final GISExportActivity activity;
    /**
     * The export result whose file list is overwritten on success.
     */
    final GISExportActivity.ExportResult result;

    public ZipResultListener(GISExportActivity activity, GISExportActivity.ExportResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onZipFinished(ZipUtils.ZipStatus status, String successCaption, String zipFilename) {
        if(status == ZipUtils.ZipStatus.Succeeded && zipFilename != null) {
            AppContext.scanFile(zipFilename);

            // Clearing first means the list ends up holding only the zip path, and the individual
            // exported files are no longer listed.
            result.files.clear();
            result.files.add(zipFilename);
        }
        else {
            // Posting to the main looper runs the message on the UI thread, whichever thread
            // delivered this callback.
            new Handler(Looper.getMainLooper())
                    .post(new ShowZipErrorRunnable(this));
        }
    }

    /**
     * Shows the zip error message through the outer listener's activity.
     */
    public final class ShowZipErrorRunnable implements Runnable {
        final ZipResultListener listener;

        public ShowZipErrorRunnable(ZipResultListener listener) {
            this.listener = listener;
        }

        @Override
        public final void run() {
            listener.activity.makeTextString(R.string.err_couldnotcreatezip, false);
        }
    }
}
