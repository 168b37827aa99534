package com.bratania.project.points_ui;

import android.app.Activity;
import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Opens the point list of the open project for choosing a point (see NewPointListActivity's
 * extras); the result goes to the callback, or to the activity when there is none.
 */
public final class PointLibraryLauncher {

    /** What to open: requester, request code, choice mode and result callback. */
    public static class LaunchParams {
        public final Activity activity;
        public final int reqCode;
        public final PointSelectMode mode;
        public final ActivityResultListener callback;
        public boolean optHideSelPtFromCADBtn;
        public String extraParam = "";
        public boolean noReloadPoints;
        /** The result callback set after construction; used when there is no callback. */
        public ActivityResultListener handler;

        public LaunchParams(Activity activity, int reqCode, PointSelectMode mode) {
            this(activity, reqCode, mode, null);
        }

        public LaunchParams(Activity activity, int reqCode, PointSelectMode mode, ActivityResultListener callback) {
            this.activity = activity;
            this.reqCode = reqCode;
            this.mode = mode == null ? PointSelectMode.Invalid : mode;
            this.callback = callback;
        }
    }

    private PointLibraryLauncher() {
    }

    static Intent buildIntent(LaunchParams p) {
        Intent i = new Intent(p.activity, NewPointListActivity.class);
        i.putExtra(NewPointListActivity.selpointflag_key, p.mode.asInt());
        i.putExtra(NewPointListActivity.hideselfromcadbtn_key, p.optHideSelPtFromCADBtn);
        i.putExtra(NewPointListActivity.extraparam_key, p.extraParam == null ? "" : p.extraParam);
        return i;
    }

    public static void launch(LaunchParams p) {
        Intent i = buildIntent(p);
        ActivityResultListener callback = p.callback != null ? p.callback : p.handler;
        if (callback != null && p.activity instanceof GeoBaseActivity) {
            ((GeoBaseActivity) p.activity).startActivityForResultWithHandler(i, p.reqCode, callback);
        } else {
            p.activity.startActivityForResult(i, p.reqCode);
        }
    }
}
