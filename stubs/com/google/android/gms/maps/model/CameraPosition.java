// Stand-in for the Google Maps SDK (play-services-maps, not on Maven Central).
package com.google.android.gms.maps.model;

/**
 * Position of the map camera: target, zoom, tilt and bearing (degrees).
 */
public final class CameraPosition {
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	/** Builds a camera position. */
	public static final class Builder {
		private LatLng mTarget = new LatLng(0, 0);
		private float mZoom, mBearing;

		public Builder target(LatLng target) {
			mTarget = target;
			return this;
		}

		public Builder zoom(float zoom) {
			mZoom = zoom;
			return this;
		}

		public Builder bearing(float bearing) {
			mBearing = bearing;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(mTarget, mZoom, 0f, mBearing);
		}
	}
}
