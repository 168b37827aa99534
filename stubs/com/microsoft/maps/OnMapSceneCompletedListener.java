// Stand-in for the Bing Maps SDK for Android (com.microsoft.maps), not on Maven Central.
package com.microsoft.maps;

/**
 * Told when the map has reached (or given up) a new scene.
 */
public interface OnMapSceneCompletedListener {
	void onMapSceneCompleted(boolean success);
}
