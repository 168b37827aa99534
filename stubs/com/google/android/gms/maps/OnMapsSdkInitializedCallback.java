// Stand-in for the Google Maps SDK (play-services-maps, not on Maven Central).
package com.google.android.gms.maps;

/**
 * Told which map renderer the Maps SDK uses once it is initialised.
 */
public interface OnMapsSdkInitializedCallback {
	void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
