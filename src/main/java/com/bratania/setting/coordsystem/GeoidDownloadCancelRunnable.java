/*
 * Shows the download-cancelled message and refreshes the geoid list, reaching the selection
 * activity through its owning GeoidDownloadRunnable2.
 */
package com.bratania.setting.coordsystem;

import com.bratania.cube.v6.R;

public final class GeoidDownloadCancelRunnable implements Runnable {
    /**
     * The owning {@link GeoidDownloadRunnable2}.
     */
    final GeoidDownloadRunnable2 owner;

    public GeoidDownloadCancelRunnable(GeoidDownloadRunnable2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.selectionActivity.makeTextString(R.string.string_download_cancelled, false);
        this.owner.selectionActivity.refreshList();
    }
}
