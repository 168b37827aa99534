/*
 * When the geoid file is not found, shows the not-downloaded message through the owner's activity
 * but does not refresh the list.
 */
package com.bratania.setting.coordsystem;

import com.bratania.cube.v6.R;

public final class GeoidNotFoundRunnable implements Runnable {
    /**
     * The owning {@link GeoidDownloadRunnable2}.
     */
    final GeoidDownloadRunnable2 owner;

    public GeoidNotFoundRunnable(GeoidDownloadRunnable2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.selectionActivity.makeTextString(R.string.string_not_downLoad, false);
    }
}
