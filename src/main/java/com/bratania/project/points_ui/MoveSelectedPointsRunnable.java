/*
 * Starts the long operation that moves every selected point to a given layer, and does nothing
 * when no point is selected.
 */
package com.bratania.project.points_ui;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;

public final class MoveSelectedPointsRunnable implements Runnable {
   final NewPointListActivity activity;
   final long layerId;

   public MoveSelectedPointsRunnable(NewPointListActivity activity, long layerId) {
      this.activity = activity;
      this.layerId = layerId;
   }

   @Override
   public final void run() {
      long layerId = this.layerId;
      int selectedCount = this.activity.countSelected((StringBuilder)null);
      // A selected count of 0 skips the task, which also keeps MovePointsTask from dividing by
      // zero when it computes progress.
      if(selectedCount != 0) {
         NewPointListActivity activity = this.activity;
         int size = activity.mLocalData.pointList.size();
         // Passes the current list size so the task scans the whole list, and the selected count
         // so it can work out the percentage done.
         LongOpProgressDialog.executeWithMessageRes("DoMoveSelectedPtsToLayer", activity, R.string.longop_waitdlg_wait, new MovePointsTask(this.activity, size, layerId, selectedCount), false);
      }

   }
}
