package com.bratania.mapview;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A bitmap captured from a background map view, drawn (zoomed) instead of the live map while
 * the view lies outside the map provider's zoom range.
 */
public abstract class ZoomableSnapshot {

	private final Object mMap;
	private final Rect mRect;
	private Bitmap mBitmap;

	protected ZoomableSnapshot(final Object map, final Rect rect, final Bitmap bitmap) {
		mMap = map;
		mRect = new Rect(rect);
		mBitmap = bitmap;
	}

	public final Bitmap getBitmap() {
		return mBitmap;
	}

	public final Rect getRect() {
		return mRect;
	}

	/** True while the snapshot was taken from this map over this drawing rectangle. */
	public final boolean isValidFor(final Object map, final Rect rect) {
		return (mBitmap != null) && !mBitmap.isRecycled() && (map == mMap) && mRect.equals(rect);
	}

	/** Frees the bitmap; the snapshot is no longer valid. */
	public final void release() {
		if ((mBitmap != null) && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
	}
}
