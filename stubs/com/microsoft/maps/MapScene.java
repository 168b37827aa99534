// Stand-in for the Bing Maps SDK for Android (com.microsoft.maps), not on Maven Central.
package com.microsoft.maps;

/**
 * What the map shows: a location, zoom level, heading and pitch (degrees).
 */
public class MapScene {
	public final Geopoint location;
	public final double zoomLevel;
	public final Double heading;
	public final Double pitch;

	private MapScene(Geopoint location, double zoomLevel, Double heading, Double pitch) {
		this.location = location;
		this.zoomLevel = zoomLevel;
		this.heading = heading;
		this.pitch = pitch;
	}

	public static MapScene createFromLocationAndZoomLevel(Geopoint location, double zoomLevel, Double heading, Double pitch) {
		return new MapScene(location, zoomLevel, heading, pitch);
	}
}
