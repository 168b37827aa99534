package com.bratania.survey;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.bratania.mapview.GoogleZoomableSnapshot;

/**
 * Posted on the survey view: captures the Google map fragment's view as the view's zoomable
 * snapshot, then clears the pending flag and redraws.
 */
public class GoogleSnapshotTask implements Runnable {

    private final DrawPanelViewBase mView;

    public GoogleSnapshotTask(DrawPanelViewBase view) {
        mView = view;
    }

    @Override
    public void run() {
        try {
            final Rect rect = new Rect();
            mView.getDrawingRect(rect);
            final Bitmap bmp = mView.mGoogleMapFragment == null ? null : MapSnapshots.capture(mView.mGoogleMapFragment.getView(), rect);
            if (bmp != null && mView.mGoogleMap != null) {
                if (mView.mGoogleMapsZoomableSnapshot != null) {
                    mView.mGoogleMapsZoomableSnapshot.release();
                }
                mView.mGoogleMapsZoomableSnapshot = new GoogleZoomableSnapshot(mView.mGoogleMap, rect, bmp);
            }
        } finally {
            mView.mGoogleSnapshotPending = false;
            mView.invalidate();
        }
    }
}
