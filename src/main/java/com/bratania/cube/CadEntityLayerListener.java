/*
 * Applies a layer ID returned in an Intent to the activity's edited entity, then refreshes the
 * activity's views.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class CadEntityLayerListener extends ActivityResultListener {
   final CADEntityEditActivity editActivity;

   public CadEntityLayerListener(CADEntityEditActivity activity) {
      this.editActivity = activity;
   }

   @Override
   public final void onLayerIdReceived(Intent intent) {
      if(intent != null) {
         long layerId = intent.getLongExtra("LayerID", -1L);
         // A missing extra yields the -1 default, so an absent or negative ID changes nothing.
         if(layerId >= 0L) {
            CADEntityEditActivity.getEditedEntity(this.editActivity).setLayerId(layerId);
            this.editActivity.updateViews();
         }
      }

   }
}
