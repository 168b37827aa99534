/*
 * Converts between WGS84 geodetic coordinates in degrees and Earth-centred Cartesian points,
 * delegating the maths to one shared ellipsoid that works in radians.
 */
package com.bratania.stxgnsscore.util;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;

import geodesy.Ellipsoid;
import geodesy.EllipsoidProvider;

/**
 * Geodetic (WGS84, degrees and metres) to Earth-centred Cartesian coordinates.
 */
public final class CoordinateTransforms {
	/**
	 * Looked up once when the class loads and shared by all calls.
	 */
	private static final Ellipsoid WGS84 = EllipsoidProvider.getDefault().getEllipsoid(EllipsoidProvider.WGS1984);

	private CoordinateTransforms() {
	}

	public static void geodeticToCartesian(double latDeg, double lonDeg, double height, Point3D out) {
		WGS84.toXyz(out, new GpsCoordinates(Math.toRadians(latDeg), Math.toRadians(lonDeg), height));
	}

	public static void toCartesian(Point3D out, GpsCoordinates in) {
		// in.lat and in.lon must be in degrees, the same form toGeodetic writes, so a round trip
		// keeps its units.
		geodeticToCartesian(in.lat, in.lon, in.height, out);
	}

	/** Earth-centred Cartesian to geodetic coordinates. */
	public static void toGeodetic(Point3D in, GpsCoordinates out) {
		// The ellipsoid returns radians; the lines below overwrite all three fields of out, with
		// the height passed through in metres.
		GpsCoordinates g = WGS84.toGeodetic(in);
		out.lat = Math.toDegrees(g.lat);
		out.lon = Math.toDegrees(g.lon);
		out.height = g.height;
	}
}
