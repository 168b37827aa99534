/*
 * Builds an intent for the point list screen and adds the selection mode and whether that screen
 * hides its select-from-CAD button, then starts it for a result under a request code. With a
 * handler, the start goes through the screen's handler-aware call so the picked point reaches that
 * handler. Otherwise the result comes back through the screen's ordinary activity-result path.
 */
package com.bratania.survey.mainsurveyactivityclickers;

import android.content.Intent;
import android.view.View;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.project.points_ui.PointSelectMode;

/**
 * Point-list button: opens the point list to pick a point in the given selection mode; the pick
 * goes to the handler.
 */
public class PointListClicker implements View.OnClickListener {

    /**
     * Default request code. Subclasses pass their own through the protected constructor so their
     * results can be told apart.
     */
    public static final int REQCODE_POINTLIST = 10000;

    private final GeoBaseActivity mActivity;
    private final boolean mHideSelFromCad;
    private final PointSelectMode mMode;
    private final ActivityResultHandler mHandler;
    private final int mRequestCode;

    public PointListClicker(GeoBaseActivity activity, boolean hideSelFromCad, PointSelectMode mode, ActivityResultHandler handler) {
        this(activity, hideSelFromCad, mode, handler, REQCODE_POINTLIST);
    }

    protected PointListClicker(GeoBaseActivity activity, boolean hideSelFromCad, PointSelectMode mode, ActivityResultHandler handler, int requestCode) {
        mActivity = activity;
        mHideSelFromCad = hideSelFromCad;
        mMode = mode;
        mHandler = handler;
        mRequestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(mActivity, NewPointListActivity.class);
        // With a null mode the selection extra is left out entirely.
        if (mMode != null) {
            intent.putExtra(NewPointListActivity.selpointflag_key, mMode.asInt());
        }
        intent.putExtra(NewPointListActivity.hideselfromcadbtn_key, mHideSelFromCad);
        if (mHandler != null) {
            mActivity.startActivityForResultWithHandler(intent, mRequestCode, mHandler);
        } else {
            mActivity.startActivityForResult(intent, mRequestCode);
        }
    }
}
