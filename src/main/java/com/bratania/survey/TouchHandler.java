package com.bratania.survey;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.layer.SelectionManager;

/**
 * Touch handling of a survey map view: dragging moves the map; a tap (short touch without moving)
 * is turned into map coordinates and handed to the selection listener of the view's single-click
 * mode.
 */
public class TouchHandler implements View.OnTouchListener {

    private static final long TAP_MAX_MS = 400L;

    private final DrawPanelViewBase mView;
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
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownTime = event.getEventTime();
                mLastX = mDownX;
                mLastY = mDownY;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved && event.getPointerCount() == 1) {
                    pan(event.getX() - mLastX, event.getY() - mLastY);
                }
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
        if (SelectionManager.getInstance().getSelectRecordCount() > 0) {
            listener.onEntitySelectionChanged();
        }
        mView.invalidate();
        return true;
    }
}
