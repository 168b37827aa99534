/*
 * Handles the result of a layer picker and exports the library's points to the chosen layer, then
 * reports the outcome. The activity's exportPoints fills an ExportResult with counts. Those counts
 * decide between finishing at once, asking the user to confirm before the layer is refreshed, or
 * showing a text message.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cube.ConfirmDialogs;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import textutils.StringConcat;
import textformat.TextFormat;

public final class ExportPointsCallback extends ActivityResultListener {
   final UserPointsLibraryActivity activity;

   public ExportPointsCallback(UserPointsLibraryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(Intent intent) {
      if(intent != null) {
         long layerId = intent.getLongExtra("LayerID", -1L);
         // Only positive IDs are used, so the -1 default from a missing extra and an ID of 0 both
         // end here without exporting.
         if(layerId > 0L) {
            UserPointsLibraryActivity activity = this.activity;
            UserPointsLibraryActivity.ExportResult result = new UserPointsLibraryActivity.ExportResult();
            activity.exportPoints(true, layerId, result);
            // Points skipped because a point with the same name and coordinates already exists
            // make the result need explaining instead of finishing silently.
            if(result.nNoExportedBcozOfSameNameAndSameCoords > 0) {
               String conflictMsg = activity.getString(R.string.userptlib_export_nameofpointsconflict1);
               if(result.nExportedSuccessfully != 0) {
                  StringBuilder builder = StringConcat.concat(conflictMsg, "\r\n");
                  builder.append(activity.getString(R.string.userptlib_export_nameofpointsconflict2));
                  // Takes two arguments, the skipped count and then the exported count; for
                  // example 3 skipped and 5 exported fill the joined two-line text in that order.
                  String message = TextFormat.format(builder.toString(), result.nNoExportedBcozOfSameNameAndSameCoords, result.nExportedSuccessfully);
                  // Confirming the dialog runs RefreshLayerRunnable, which calls onExportDone with
                  // the same layer, so the layer is refreshed only after the user has seen the
                  // conflict message.
                  ConfirmDialogs.showConfirmMessage(activity, new RefreshLayerRunnable(this.activity, layerId), message);
               } else {
                  // Nothing was exported, so only the first line is formatted, with the skipped
                  // count alone, and the third text is added after a line break.
                  StringBuilder builder = StringConcat.concat(TextFormat.format(conflictMsg, Integer.valueOf(result.nNoExportedBcozOfSameNameAndSameCoords)), "\r\n");
                  builder.append(activity.getString(R.string.userptlib_export_nameofpointsconflict3));
                  activity.makeTextString(builder.toString(), false);
               }
            } else {
               // With no conflicts the export is finished straight away, without a dialog.
               activity.onExportDone(layerId);
            }
         }
      }

   }
}
