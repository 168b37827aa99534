package com.bratania.mapview;

/**
 * The background map views of the screen that shows them. The screens hold their map views
 * themselves, so nothing is kept here and release has nothing to drop.
 */
public final class MapViewManager {

	private static final MapViewManager sInstance = new MapViewManager();

	public static MapViewManager getInstance() {
		return sInstance;
	}

	/** Called by a closing screen; no map view is kept here. */
	public final void release() {
	}
}
