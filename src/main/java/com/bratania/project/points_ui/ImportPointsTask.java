/*
 * Imports a list of survey points into the active database as a long operation with a progress
 * dialog. run inserts each point that does not sit on an existing one, then reloads the activity's
 * point list. onBegin refreshes the list and shows a floating message built from the count that
 * run stored.
 */
package com.bratania.project.points_ui;

import java.util.AbstractCollection;
import java.util.ArrayList;

import com.bratania.CAD.ProjectDataList;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.FloatMessage.FloatMessageView;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.record.PointFilter;

import naming.NameUtils;

public final class ImportPointsTask extends LongOpProgressDialog.LongOpCallback {
   final UserPointsLibraryActivity activity;
   final ProjectDataList list;
   /**
    * Number of points inserted by the last run; onBegin reads it to choose its message.
    */
   int imported;

   public ImportPointsTask(UserPointsLibraryActivity activity, ProjectDataList list) {
      this.imported = 0;
      this.activity = activity;
      this.list = list;
   }

   @Override
   public final void onBegin() {
      this.activity.refreshList();
      String msg;
      // A count of 0 gets its own "no points imported" text instead of a message with the number
      // 0.
      if(this.imported > 0) {
         msg = this.activity.getString(R.string.msg_points_imported, Integer.valueOf(this.imported));
      } else {
         msg = this.activity.getString(R.string.msg_no_points_imported);
      }

      FloatMessageView messageView = new FloatMessageView(this.activity, null);
      messageView.init();
      messageView.setMessage(msg);
      messageView.show();
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onEnd() {
   }

   @Override
   public final void run() {
      // The same activity is used through its NewPointListActivity type, to reach mLocalData and
      // loadPoints.
      NewPointListActivity activity = this.activity;
      AbstractCollection collection = this.list;
      int importedCount = 0;
      for(SurveyPoint point : (AbstractCollection<SurveyPoint>)collection) {
         int size = activity.mLocalData.pointList.size();
         // A point at the same position as an existing one is not imported.
         boolean isNew = true;
         for(int i = 0; i < size; i++) {
            // Positions closer than 0.001 count as the same, so a point 0.0005 away from a listed
            // point is skipped.
            if(point.distanceTo(activity.mLocalData.pointList.get(i)) < 0.001) {
               isNew = false;
               break;
            }
         }

         if(isNew) {
            // Gets a name that is not yet taken in the active database, starting from the point's
            // own name; the point is renamed only when the result differs.
            String name = NameUtils.nextFreeName(activity.mLocalData.activeDB, point.getName());
            if(!name.contentEquals(point.getName())) {
               point.setName(name);
            }

            // Clears the ID and the GPS and source links so the point is stored as a new row,
            // without references to its old records.
            point.setId(0L);
            point.setGpsId(null);
            point.setSourceId(null);
            PointTable.insertPoint((SqlDatabase) activity.mLocalData.activeDB, point, true);
            importedCount++;
         }
      }

      try {
         // Reloads all points after the inserts; a null result keeps the old list, and any
         // exception is only printed.
         ArrayList<LayerPoint> points = activity.loadPoints(this, PointFilter.Scope.fuGlobal);
         if(points != null) {
            activity.mLocalData.pointList = points;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The count is stored after the reload, so it includes inserts made before a failed reload.
      this.imported = importedCount;
   }
}
