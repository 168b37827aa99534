package com.bratania.stxrefsys.projections;

/**
 * Web map (spherical Mercator) scales.
 */
public final class MapProjections {
	/** Web map services. */
	public enum MapProvider {
		GoogleMaps,
		BingMaps,
		OpenStreetMap
	}

	/** Ground metres per pixel at zoom 0 on the equator for 256-pixel tiles. */
	private static final double EQUATOR_M_PER_PX = 2 * Math.PI * 6378137.0 / 256.0;

	private MapProjections() {
	}

	/**
	 * Metres on the ground per screen pixel at the given zoom level and latitude (degrees), on a
	 * screen of {@code dpi} dots per inch (the tile pixels are 160 dpi device-independent
	 * pixels). All three providers use 256-pixel spherical Mercator tiles.
	 */
	public static double getScaleLimit(double dpi, double latDeg, double zoom, MapProvider provider) {
		double density = dpi > 0 ? dpi / 160.0 : 1.0;
		return EQUATOR_M_PER_PX * Math.cos(Math.toRadians(latDeg)) / Math.pow(2.0, zoom) / density;
	}
}
