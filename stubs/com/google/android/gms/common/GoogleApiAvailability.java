// Stand-in for play-services-base (GoogleApiAvailability); not on the class path.
package com.google.android.gms.common;

/**
 * Google Play services availability; the check itself is the real one of play-services-basement.
 */
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
	private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return sInstance;
	}
}
