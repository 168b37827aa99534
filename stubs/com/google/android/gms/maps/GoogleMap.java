// Stand-in for the Google Maps SDK (play-services-maps, not on Maven Central).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A Google map, reduced to its camera: moveCamera sets the position that getCameraPosition
 * returns. Nothing is drawn.
 */
public final class GoogleMap {
	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public void moveCamera(CameraUpdate update) {
		if (update != null && update.position != null)
			mCamera = update.position;
	}

	/** Highest zoom level of the map tiles. */
	public float getMaxZoomLevel() {
		return 21.0f;
	}
}
