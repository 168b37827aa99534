/*
 * Run on the survey view, it draws the OpenStreetMap view into a bitmap sized to the view's
 * drawing rectangle, swaps that bitmap in as the view's zoomable snapshot and asks for a redraw.
 */
package com.bratania.survey;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.bratania.mapview.OSMZoomableSnapshot;

/**
 * Posted on the survey view: captures the OpenStreetMap view as the view's zoomable snapshot and
 * redraws.
 */
public class OSMSnapshotTask implements Runnable {

    private final DrawPanelViewBase mView;

    public OSMSnapshotTask(DrawPanelViewBase view) {
        mView = view;
    }

    @Override
    public void run() {
        final Rect rect = new Rect();
        mView.getDrawingRect(rect);
        final Bitmap bmp = MapSnapshots.capture(mView.mOSMMap, rect);
        // A null capture (no map, or a side of zero) keeps the old snapshot, and the view is still
        // redrawn.
        if (bmp != null) {
            if (mView.mOSMMapsZoomableSnapshot != null) {
                mView.mOSMMapsZoomableSnapshot.release();
            }
            mView.mOSMMapsZoomableSnapshot = new OSMZoomableSnapshot(mView.mOSMMap, rect, bmp);
        }
        mView.invalidate();
    }
}
