package com.bratania.survey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Captures a background map view (Google, Bing, OpenStreetMap) into a bitmap of the survey view's
 * drawing rectangle.
 */
final class MapSnapshots {

    private MapSnapshots() {
    }

    /**
     * The map view drawn into a bitmap of rect's size, or null when it has no size.
     */
    static Bitmap capture(View mapView, Rect rect) {
        if (mapView == null || rect.isEmpty() || mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return null;
        }
        final Bitmap bmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bmp);
        c.scale(rect.width() / (float) mapView.getWidth(), rect.height() / (float) mapView.getHeight());
        mapView.draw(c);
        return bmp;
    }
}
