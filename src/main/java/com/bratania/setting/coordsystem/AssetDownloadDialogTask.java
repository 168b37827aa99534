package com.bratania.setting.coordsystem;

import android.app.AlertDialog;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;

/**
 * Asks whether the missing grid assets are to be downloaded: yes runs the download prompt
 * (which asks again through this task when the download fails), no goes on without them. The
 * dialog shown is kept in alertHolder[0], so a new question replaces the old one.
 */
public final class AssetDownloadDialogTask implements Runnable {
    final AlertDialog[] alertHolder;
    final GeoBaseActivity activity;
    final Runnable download;
    final Runnable skip;

    public AssetDownloadDialogTask(AlertDialog[] alertHolder, GeoBaseActivity activity,
                                   AssetDownloadPrompt download, ClearFlagAndRun skip) {
        this.alertHolder = alertHolder;
        this.activity = activity;
        this.download = download;
        this.skip = skip;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing())
                    return;
                if (alertHolder[0] != null && alertHolder[0].isShowing())
                    alertHolder[0].dismiss();
                alertHolder[0] = new AlertDialog.Builder(activity)
                        .setMessage(R.string.msg_ask_download_assets)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> download.run())
                        .setNegativeButton(android.R.string.no, (dialog, which) -> skip.run())
                        .show();
            }
        });
    }
}
