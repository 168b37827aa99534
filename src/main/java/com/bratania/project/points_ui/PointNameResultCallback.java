/*
 * Handles a returned point name by finding that point among the staked points and scrolling the
 * list to it. If no point has that name, a dialog says the point is not in the library.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.base.DialogUtils;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.data.PointList;

public final class PointNameResultCallback extends ActivityResultListener {
   final StakedPointListActivity activity;

   public PointNameResultCallback(StakedPointListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(Intent intent) {
      if(intent != null) {
         String pointName = intent.getStringExtra("str_point_name");
         // A missing or empty name is ignored, with no search and no dialog.
         if(pointName != null && !pointName.isEmpty()) {
            int index = 0;

            // Finds the first staked point with exactly this name and ends with index -1 when none
            // matches.
            while(true) {
               if(index >= StakedPointListActivity.getStakedPoints(this.activity).size()) {
                  index = -1;
                  break;
               }

               if(((PointList.PointEntry)StakedPointListActivity.getStakedPoints(this.activity).get(index)).pGen.m_strName.equals(pointName)) {
                  break;
               }

               ++index;
            }

            if(index >= 0) {
               // The list shows the points in reverse order, so with 5 points a match at index 1
               // is scrolled to position 3.
               this.activity.scrollToPosition(StakedPointListActivity.getStakedPoints(this.activity).size() - index - 1);
            } else {
               String message = this.activity.getString(R.string.selptnotinlibrary);
               DialogUtils.showDialog(this.activity, new OkDismissListener(this), message);
            }
         }
      }

   }
}
