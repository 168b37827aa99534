/*
 * Moves every selected point in the activity's list to one layer as a long operation with a
 * progress dialog. run walks the list from its last index to its first, calls moveToLayer for each
 * selected point and reports progress as a percentage of the selected count. It brackets the work
 * in begin and end notices to the CAD document, then reloads the point list. onBegin refreshes the
 * list.
 */
package com.bratania.project.points_ui;

import java.util.ArrayList;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadStatus;
import com.bratania.project.data.LayerPoint;
import com.bratania.survey.record.PointFilter;

public final class MovePointsTask extends LongOpProgressDialog.LongOpCallback {
   final NewPointListActivity activity;
   final int nBeforeMove;
   final long layerId;
   final int nSelected;
   /**
    * Index of the first selected point met during the backward scan, which is the highest selected
    * index; it stays -1 when nothing was moved.
    */
   int iFirstMoved;
   /**
    * Last percentage sent to the dialog, so progress is sent only when the whole percent changes.
    */
   int oldProgress;

   public MovePointsTask(NewPointListActivity activity, int nBeforeMove, long layerId, int nSelected) {
      this.activity = activity;
      this.iFirstMoved = -1;
      this.oldProgress = 0;
      this.nBeforeMove = nBeforeMove;
      this.layerId = layerId;
      this.nSelected = nSelected;
   }

   @Override
   public final void onBegin() {
      this.activity.refreshList();
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onEnd() {
   }

   @Override
   public final void run() {
      try {
         CadDocument cad = this.activity.mLocalData.cad;
         if(cad != null) {
            // Tells the CAD document that many changes follow; the finally block always sends the
            // matching end notice, even when an exception is thrown.
            cad.notifyChange(CadStatus.BeginRepetitiveChanges);
         }

         // Starts at nBeforeMove - 1, the last index of the list as counted before the task
         // started, and walks down to 0.
         int index = this.nBeforeMove - 1;
         int moved = 0;

         while(index >= 0) {
            if(((LayerPoint)this.activity.mLocalData.pointList.get(index)).isSelected()) {
               if(this.iFirstMoved == -1) {
                  this.iFirstMoved = index;
               }

               this.activity.moveToLayer(this.layerId, index, false);
               int movedNow = moved + 1;
               long done = (long)movedNow;
               long total = (long)this.nSelected;
               // Whole percent of selected points moved so far; with 3 selected this gives 33, 66
               // and 100. nSelected must not be 0, which the caller checks before starting the
               // task.
               int progress = (int)(done * 100L / total);
               moved = movedNow;
               // With 300 selected points the percent changes only every third move, so most moves
               // do not update the dialog.
               if(progress != this.oldProgress) {
                  this.oldProgress = progress;
                  this.updateTaskProgressAndMsg(progress, (String)null);
                  moved = movedNow;
               }
            }

            --index;
         }

         // A null result from loadPoints leaves the current list in place.
         ArrayList<LayerPoint> points = this.activity.loadPoints(this, PointFilter.Scope.fuGlobal);
         if(points != null) {
            this.activity.mLocalData.pointList = points;
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         CadDocument cad = this.activity.mLocalData.cad;
         if(cad != null) {
            cad.notifyChange(CadStatus.EndRepetitiveChanges);
         }

      }

   }
}
