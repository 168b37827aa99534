// Stand-in for the Bing Maps SDK for Android (com.microsoft.maps), not on Maven Central.
package com.microsoft.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A Bing map view, reduced to its scene: beginSetScene reports the scene reached at once.
 * Nothing is drawn.
 */
public class MapView extends FrameLayout {
	public MapView(Context context) {
		super(context);
	}

	public void beginSetScene(MapScene scene, MapAnimationKind animation, OnMapSceneCompletedListener listener) {
		if (listener != null)
			listener.onMapSceneCompleted(scene != null);
	}

	public void onLowMemory() {
	}
}
