// Stand-in for the Bing Maps SDK for Android (com.microsoft.maps), not on Maven Central.
package com.microsoft.maps;

/**
 * How the map moves to a new scene.
 */
public enum MapAnimationKind {
	DEFAULT,
	LINEAR,
	BOW,
	NONE
}
