// Stand-in for the Bing Maps SDK for Android (com.microsoft.maps), not on Maven Central.
package com.microsoft.maps;

/**
 * Resource ids of the map library that the app uses; they are the app's own ids.
 */
public final class R {
	private R() {
	}

	public static final class id {
		/** View tag key of a row's layout. */
		public static final int layout = com.bratania.cube.v6.R.id.layout;

		private id() {
		}
	}
}
