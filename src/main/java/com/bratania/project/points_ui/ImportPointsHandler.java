/*
 * Reacts to the floating message's action by opening the point list, so the user can pick points
 * to import into the library.
 */
package com.bratania.project.points_ui;

import com.bratania.FloatMessage.FloatMessageListener;

public final class ImportPointsHandler extends FloatMessageListener {
   final UserPointsLibraryActivity activity;

   public ImportPointsHandler(UserPointsLibraryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAction() {
      // Uses request code 100 and SelectListPoints, whose code is 5, so the opened list runs in
      // list-selection mode.
      PointListLauncher.launchPointList(new PointListLauncher.LaunchRequest(this.activity, 100, PointListAction.SelectListPoints));
   }
}
