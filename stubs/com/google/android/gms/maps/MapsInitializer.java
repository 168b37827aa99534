// Stand-in for the Google Maps SDK (play-services-maps, not on Maven Central).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Initialises the Maps SDK. This build has no Maps SDK: initialising reports the service as
 * missing, leaves the callback uncalled and changes nothing else.
 */
public final class MapsInitializer {
	/** Map renderers. */
	public enum Renderer {
		LEGACY,
		LATEST
	}

	private MapsInitializer() {
	}

	public static synchronized int initialize(Context context, Renderer preferredRenderer, OnMapsSdkInitializedCallback callback) {
		return ConnectionResult.SERVICE_MISSING;
	}
}
