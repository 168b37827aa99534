/*
 * Shows the not-downloaded message on the geoid selection screen and then refreshes its list.
 */
package com.bratania.setting.coordsystem;

import com.bratania.cube.v6.R;

public final class GeoidNotDownloadedRunnable implements Runnable {
    final GeoidSelectionActivity_v5 selectionActivity;

    public GeoidNotDownloadedRunnable(GeoidSelectionActivity_v5 selectionActivity) {
        this.selectionActivity = selectionActivity;
    }

    @Override
    public final void run() {
        selectionActivity.makeTextString(R.string.string_not_downLoad, false);
        selectionActivity.refreshList();
    }
}
