package com.bratania.stxgnsscore.util;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;

/**
 * Conversions between WGS84 geodetic coordinates and ECEF.
 */
public final class GeodeticUtil {
	private GeodeticUtil() {
	}

	public static void toEcef(Point3D out, GpsCoordinates in) {
		CoordinateTransforms.toCartesian(out, in);
	}

	public static void toGps(Point3D ecef, GpsCoordinates out) {
		CoordinateTransforms.toGeodetic(ecef, out);
	}

	/** WGS84 latitude, longitude (degrees) and height to ECEF into out. */
	public static void toCartesian(double latDeg, double lonDeg, double height, Point3D out) {
		CoordinateTransforms.geodeticToCartesian(latDeg, lonDeg, height, out);
	}
}
