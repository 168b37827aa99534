/*
 * On a finished download, shows the downloaded message and then runs the owner's afterDownload,
 * which must be non-null because it is called without a check.
 */
package com.bratania.setting.coordsystem;

import com.bratania.cube.v6.R;

public final class GeoidDownloadSuccessRunnable implements Runnable {
    /**
     * The owning {@link GeoidDownloadRunnable2}.
     */
    final GeoidDownloadRunnable2 owner;

    public GeoidDownloadSuccessRunnable(GeoidDownloadRunnable2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.selectionActivity.makeTextString(R.string.string_downLoad, false);
        this.owner.afterDownload.run();
    }
}
