/*
 * Handles the result of a layer picker by setting the selected flag of every listed point in that
 * layer to one fixed value, then refreshing the list.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import java.util.Iterator;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.data.LayerPoint;

public final class SelectLayerCallback extends ActivityResultListener {
   final NewPointListActivity activity;
   /**
    * The value each point of the chosen layer gets: true selects them and false clears them.
    */
   final boolean isSelect;

   public SelectLayerCallback(NewPointListActivity activity, boolean isSelect) {
      this.activity = activity;
      this.isSelect = isSelect;
   }

   @Override
   public final void onResult(Intent intent) {
      if(intent != null) {
         long layerId = intent.getLongExtra("LayerID", -1L);
         // Layer 0 is accepted here; only the -1 default from a missing extra or another negative
         // ID is ignored.
         if(layerId >= 0L) {
            NewPointListActivity activity = this.activity;
            boolean select = this.isSelect;
            Iterator iterator = activity.mLocalData.pointList.iterator();

            while(iterator.hasNext()) {
               LayerPoint point = (LayerPoint)iterator.next();
               // Only points in the chosen layer change; the selection of all other points stays
               // as it was.
               if(point.getLayerId() == layerId) {
                  point.setSelected(select);
               }
            }

            activity.refreshList();
         }
      }

   }
}
