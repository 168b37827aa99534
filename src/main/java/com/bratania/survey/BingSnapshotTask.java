package com.bratania.survey;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.bratania.mapview.BingZoomableSnapshot;

/**
 * Posted on the survey view: captures the Bing map view as the view's zoomable snapshot, then
 * allows the next capture and redraws.
 */
public class BingSnapshotTask implements Runnable {

    private final DrawPanelViewBase mView;

    public BingSnapshotTask(DrawPanelViewBase view) {
        mView = view;
    }

    @Override
    public void run() {
        try {
            final Rect rect = new Rect();
            mView.getDrawingRect(rect);
            final Bitmap bmp = MapSnapshots.capture(mView.mBingMapsNew, rect);
            if (bmp != null) {
                if (mView.mBingMapsNewZoomableSnapshot != null) {
                    mView.mBingMapsNewZoomableSnapshot.release();
                }
                mView.mBingMapsNewZoomableSnapshot = new BingZoomableSnapshot(mView.mBingMapsNew, rect, bmp);
            }
        } finally {
            DrawPanelViewBase.resetBingMapsCapture(mView);
            mView.invalidate();
        }
    }
}
