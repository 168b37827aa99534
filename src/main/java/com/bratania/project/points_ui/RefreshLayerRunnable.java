/*
 * Runnable that finishes an export by calling the activity's onExportDone for the layer it was
 * given.
 */
package com.bratania.project.points_ui;

public final class RefreshLayerRunnable implements Runnable {
   final UserPointsLibraryActivity activity;
   final long layerId;

   public RefreshLayerRunnable(UserPointsLibraryActivity activity, long layerId) {
      this.activity = activity;
      this.layerId = layerId;
   }

   @Override
   public final void run() {
      this.activity.onExportDone(this.layerId);
   }
}
