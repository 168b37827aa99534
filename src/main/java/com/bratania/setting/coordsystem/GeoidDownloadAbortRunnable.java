/*
 * Shows the download-cancelled message on the geoid selection screen and then refreshes its list,
 * holding the activity directly.
 */
package com.bratania.setting.coordsystem;

import com.bratania.cube.v6.R;

public final class GeoidDownloadAbortRunnable implements Runnable {
    final GeoidSelectionActivity_v5 selectionActivity;

    public GeoidDownloadAbortRunnable(GeoidSelectionActivity_v5 selectionActivity) {
        this.selectionActivity = selectionActivity;
    }

    @Override
    public final void run() {
        selectionActivity.makeTextString(R.string.string_download_cancelled, false);
        selectionActivity.refreshList();
    }
}
