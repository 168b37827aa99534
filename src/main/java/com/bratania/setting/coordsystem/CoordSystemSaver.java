package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;

public final class CoordSystemSaver {
   /**
    * Saves a coordinate system while a wait dialog is shown.
    *
    * @param activity     Activity that shows the wait dialog.
    * @param pcs          Coordinate system to save.
    * @param runAfterSave Operation to run after save, may be null.
    * @param saveToUserDB Whether to save to the user database.
    */
   public static void saveCoordSystem(GeoBaseActivity activity, CoordinateSystemManager pcs, Runnable runAfterSave, boolean saveToUserDB) {
      // The save and runAfterSave both happen inside CoordSystemSaveTask.
      LongOpProgressDialog.executeWithMessageRes("CoordSystemSaveCommons.InternalSave", activity, R.string.longop_waitdlg_wait, new CoordSystemSaveTask(activity, pcs, runAfterSave, saveToUserDB), false);
   }
}
