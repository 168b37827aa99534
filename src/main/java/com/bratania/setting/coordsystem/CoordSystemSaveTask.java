/*
 * Long-op body for CoordSystemSaver.saveCoordSystem. run() asks the CoordinateSystemManager to
 * commit its changes, passing the activity, this task, the user-database flag and a completion
 * callback. That callback runs runAfterSave when it is non-null and always answers shouldProceed
 * with true. The begin, error and cancel hooks do nothing.
 */
package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;
import com.bratania.project.CoordinateSystemManager;

/**
 * Saves coord system with long op dialog.
 *
 * @see CoordSystemSaver#saveCoordSystem(GeoBaseActivity, CoordinateSystemManager, Runnable, boolean)
 */
public final class CoordSystemSaveTask extends LongOpProgressDialog.LongOpCallback {
    final CoordinateSystemManager pcs;
    final GeoBaseActivity activity;
    final boolean saveToUserDB;
    final Runnable runAfterSave;

    public CoordSystemSaveTask(GeoBaseActivity activity, CoordinateSystemManager pcs, Runnable runAfterSave, boolean saveToUserDB) {
        this.pcs = pcs;
        this.activity = activity;
        this.saveToUserDB = saveToUserDB;
        this.runAfterSave = runAfterSave;
    }

    @Override
    public final void run() {
        // runAfterSave is run only from onFinished, so it waits for commitChange to report
        // completion.
        pcs.commitChange(activity, this, saveToUserDB, new LoadFinishedCallback() {
            @Override
            public final void onFinished() {
                Runnable runnable = runAfterSave;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public final boolean shouldProceed() {
                return true;
            }
        });
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onBegin() {
    }

    @Override
    public final void onCancel() {
    }
}
