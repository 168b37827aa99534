package com.bratania.project.points_ui;

/**
 * Runnable that moves the single point at a stored list index to a stored layer through the
 * activity's moveToLayer, passing true as its third argument where MovePointsTask passes false.
 */
public final class SetPointSelectedRunnable implements Runnable {
   final NewPointListActivity activity;
   final int selectedIndex;
   final long layerId;

   public SetPointSelectedRunnable(NewPointListActivity activity, int selectedIndex, long layerId) {
      this.activity = activity;
      this.selectedIndex = selectedIndex;
      this.layerId = layerId;
   }

   @Override
   public final void run() {
      this.activity.moveToLayer(this.layerId, this.selectedIndex, true);
   }
}
