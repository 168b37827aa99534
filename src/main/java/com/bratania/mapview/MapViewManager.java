package com.bratania.mapview;

import java.util.ArrayList;
import java.util.List;

/** Keeps the background map views of the screen that shows them; release drops them all. */
public final class MapViewManager {

	private static final MapViewManager sInstance = new MapViewManager();

	private final List<Object> mMapViews = new ArrayList<>();

	public static MapViewManager getInstance() {
		return sInstance;
	}

	public final synchronized void register(final Object mapView) {
		if ((mapView != null) && !mMapViews.contains(mapView)) {
			mMapViews.add(mapView);
		}
	}

	public final synchronized boolean isRegistered(final Object mapView) {
		return mMapViews.contains(mapView);
	}

	/** Forgets every map view, so a closing screen keeps none alive. */
	public final synchronized void release() {
		mMapViews.clear();
	}
}
