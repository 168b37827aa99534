package com.bratania.mapview;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Snapshot of the OpenStreetMap (osmdroid) background map. */
public final class OSMZoomableSnapshot extends ZoomableSnapshot {

	public OSMZoomableSnapshot(final Object map, final Rect rect, final Bitmap bitmap) {
		super(map, rect, bitmap);
	}
}
