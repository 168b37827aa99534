package com.bratania.survey;

import android.app.Activity;
import android.content.Intent;

import com.bratania.project.points_ui.NewPointListActivity;

/**
 * Opens the point list to pick a point; the pick comes back to the caller's onActivityResult
 * under requestCode.
 */
public final class PointSelector {

    private static PointSelector sInstance;

    private PointSelector() {
    }

    public static synchronized PointSelector getInstance() {
        if (sInstance == null) {
            sInstance = new PointSelector();
        }
        return sInstance;
    }

    /**
     * extraParam goes to the list as its extra parameter, projectRef names the active project's
     * data source ("" = the current project), hideSelFromCad hides the list's "select from CAD"
     * button.
     */
    public void startSelection(Activity caller, int requestCode, String extraParam, String projectRef, boolean hideSelFromCad) {
        final Intent intent = new Intent(caller, NewPointListActivity.class);
        if (extraParam != null && !extraParam.isEmpty()) {
            intent.putExtra(NewPointListActivity.extraparam_key, extraParam);
        }
        if (projectRef != null && !projectRef.isEmpty()) {
            intent.putExtra(NewPointListActivity.globalObjRefOfActiveProject, projectRef);
        }
        intent.putExtra(NewPointListActivity.hideselfromcadbtn_key, hideSelFromCad);
        caller.startActivityForResult(intent, requestCode);
    }
}
