/*
 * Turns touches on a survey map view into map panning or a map tap. onTouch follows one gesture
 * from down to up in the fields below: a move past the touch slop marks a drag and pans the active
 * screen converter by the finger's step. An up without a drag within TAP_MAX_MS goes to onTap.
 * onTap converts the pixel to map coordinates under the converter's lock and tells the view's
 * selection listener. In point-selection mode it also sends the nearby project points to the
 * hosting survey screen.
 */
package com.bratania.survey;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bratania.cube.project_db.PointRecord;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.layer.SelectionManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.SqlHelper;

import java.util.ArrayList;

/**
 * Touch handling of a survey map view: dragging moves the map; a tap (short touch without moving)
 * is turned into map coordinates and handed to the selection listener of the view's single-click
 * mode.
 */
public class TouchHandler implements View.OnTouchListener {

    /**
     * Longest down-to-up time, in event-time milliseconds, that still counts as a tap: a down at
     * 1000 and an up at 1350 is a tap, but an up at 1450 is not.
     */
    private static final long TAP_MAX_MS = 400L;

    private final DrawPanelViewBase mView;
    /**
     * Scaled slop in pixels. It separates drags from taps, and three times it sets the
     * point-search radius.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private boolean mMoved;
    private float mLastX;
    private float mLastY;

    public TouchHandler(DrawPanelViewBase view) {
        mView = view;
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true claims the gesture, so the later move and up events reach this
            // listener.
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownTime = event.getEventTime();
                mLastX = mDownX;
                mLastY = mDownY;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Slop is measured from the down position, not from the last one. With a slop of
                // 8, moves to 5 and then 10 pixels set mMoved only on the second move, which pans
                // by 5 (10 minus the last 5). The first pixels are never panned, and mMoved stays
                // true until the next down.
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved && event.getPointerCount() == 1) {
                    pan(event.getX() - mLastX, event.getY() - mLastY);
                }
                // The last position is updated even with several pointers down, so going back to
                // one finger does not pan by the jump made meanwhile.
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved && event.getEventTime() - mDownTime <= TAP_MAX_MS) {
                    return onTap(event.getX(), event.getY());
                }
                return false;
            default:
                return false;
        }
    }

    private void pan(float dx, float dy) {
        final MapScreenConvert smc = mView.mManager == null ? null : mView.mManager.mActiveSMC;
        if (smc == null || (dx == 0f && dy == 0f)) {
            return;
        }
        try {
            // The unlock sits in finally, so an exception from MoveByScreenDelta still releases
            // the lock.
            smc.nLock("TouchHandler.pan");
            smc.MoveByScreenDelta(dx, dy);
        } finally {
            smc.nUnlock("TouchHandler.pan");
        }
        mView.invalidate();
    }

    /**
     * Hands the tap to the selection listener; false when no click mode is active.
     */
    private boolean onTap(float x, float y) {
        final LayersSelectListener listener = mView.mLayersSelectListener;
        if (mView.mOnScreenSingleClickMode == DrawPanelViewBase.SingleClickMode.NoAction || listener == null) {
            return false;
        }
        final MapScreenConvert smc = mView.mManager == null ? null : mView.mManager.mActiveSMC;
        if (smc == null) {
            return false;
        }
        final Point3D en = new Point3D();
        try {
            smc.nLock("TouchHandler.onTap");
            smc.pixelToReal(x, y, en);
        } finally {
            smc.nUnlock("TouchHandler.onTap");
        }
        listener.onMapTap(en.getX(), en.getY());
        if (mView.mOnScreenSingleClickMode == DrawPanelViewBase.SingleClickMode.SelectPoint && host() != null) {
            // The search radius is three touch slops turned into map length, for example 24 pixels
            // for a slop of 8. The list handed over may be empty.
            host().onPointListResult(pointsNear(en.getX(), en.getY(), smc.Pixel2RealLength(3 * mTouchSlop)));
        }
        if (SelectionManager.getInstance().getSelectRecordCount() > 0) {
            listener.onEntitySelectionChanged();
        }
        mView.invalidate();
        return true;
    }

    /**
     * The project's points within radius of the tapped map position, the nearest first.
     */
    private static ArrayList<PointRecord> pointsNear(final double east, final double north, double radius) {
        final ArrayList<PointRecord> all = new ArrayList<PointRecord>();
        // Every project point is read with no filter and then kept if it lies within the radius,
        // with the edge included.
        SqlHelper.queryPoints(DataManager.getInstance().getConnection(), null, null, all);
        final ArrayList<PointRecord> near = new ArrayList<PointRecord>();
        for (PointRecord p : all) {
            if (Math.hypot(p.east - east, p.north - north) <= radius) {
                near.add(p);
            }
        }
        // Distances are recomputed in the comparator, and ties keep the query order because
        // List.sort is stable.
        near.sort((a, b) -> Double.compare(Math.hypot(a.east - east, a.north - north), Math.hypot(b.east - east, b.north - north)));
        return near;
    }

    /** The survey screen that shows the view (it gets the points of a point-selection tap). */
    private BaseSurveyActivity host() {
        Context c = mView.getContext();
        while (c instanceof ContextWrapper && !(c instanceof BaseSurveyActivity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof BaseSurveyActivity ? (BaseSurveyActivity) c : null;
    }
}
