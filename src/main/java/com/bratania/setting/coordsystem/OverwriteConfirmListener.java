/*
 * Handles confirmation to overwrite a same-named user coordinate system. It deletes the existing
 * user record by its reference and extra-data UUIDs, then saves the current system to the user
 * database through CoordSystemSaver.
 */
package com.bratania.setting.coordsystem;

import android.content.DialogInterface;

import com.bratania.base.GeoBaseActivity;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;

public final class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Existing item with the same name; it is deleted before saving.
     */
    final CoordinateSystemState itemWithSameName;
    final GeoBaseActivity activity;
    final CoordinateSystemManager pcs;
    /**
     * Operation to run after the save is finished.
     */
    final Runnable runAfterSave;

    public OverwriteConfirmListener(CoordinateSystemState itemWithSameName, EditCoordinateSystemActivity activity, CoordinateSystemManager pcs, Runnable runAfterSave) {
        this.itemWithSameName = itemWithSameName;
        this.activity = activity;
        this.pcs = pcs;
        this.runAfterSave = runAfterSave;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        // The delete runs before the save, so the saved system takes the name's place instead of
        // sitting beside the old entry.
        UserProjectionManager.getInstance().deleteRefSystem(itemWithSameName.strRefSysUUID, itemWithSameName.strExtraDataUUID);
        CoordSystemSaver.saveCoordSystem(activity, pcs, runAfterSave, true);
    }
}
