package com.bratania.mapview;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Snapshot of the Bing Maps background map. */
public final class BingZoomableSnapshot extends ZoomableSnapshot {

	public BingZoomableSnapshot(final Object map, final Rect rect, final Bitmap bitmap) {
		super(map, rect, bitmap);
	}
}
