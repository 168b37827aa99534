/*
 * Progress-dialog callback that rebuilds the standard projection database and then reloads the
 * user projection list, showing a toast when it starts and when it finishes.
 */
package com.bratania.setting.coordsystem;

import android.content.Context;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.setting.coordsystem.sql.StdProjectionManager;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;

public final class StandardDbRebuildTask extends LongOpProgressDialog.LongOpCallback {
    final EditCoordinateSystemActivity activity;

    public StandardDbRebuildTask(EditCoordinateSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditCoordinateSystemActivity coordActivity = activity;
        Context context = coordActivity.getApplicationContext();
        StdProjectionManager m1 = StdProjectionManager.getInstance();
        UserProjectionManager m2 = UserProjectionManager.getInstance();
        // The standard database is initialised first, with this callback passed along, and the
        // user projections reload only after that call returns.
        m1.initDatabase(coordActivity, context, true, this);
        m2.reload(context);
    }

    @Override
    public final void onFinished() {
        activity.makeTextString("Standard DB rebuilt", false);
    }

    @Override
    public final void onStarted() {
        activity.makeTextString("Rebuilding Standard DB", false);
    }

    /**
     * Cancelling shows no message.
     */
    @Override
    public final void onCancelled() {}
}
