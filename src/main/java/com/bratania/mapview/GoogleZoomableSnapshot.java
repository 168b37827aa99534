package com.bratania.mapview;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Snapshot of the Google Maps background map. */
public final class GoogleZoomableSnapshot extends ZoomableSnapshot {

	public GoogleZoomableSnapshot(final Object map, final Rect rect, final Bitmap bitmap) {
		super(map, rect, bitmap);
	}
}
