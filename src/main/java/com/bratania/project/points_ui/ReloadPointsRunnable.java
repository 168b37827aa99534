/*
 * Runnable that asks the point list activity to reload its points.
 */
package com.bratania.project.points_ui;

public final class ReloadPointsRunnable implements Runnable {
    final NewPointListActivity activity;

    public ReloadPointsRunnable(NewPointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.reloadPoints();
    }
}
