package com.bratania.stxgnsscore.util;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;

/**
 * Geodetic (WGS84, degrees and metres) to Earth-centred Cartesian coordinates.
 */
public final class CoordinateTransforms {
	private static final double A = 6378137.0;
	private static final double F = 1.0 / 298.257223563;
	private static final double E2 = F * (2 - F);

	private CoordinateTransforms() {
	}

	public static void geodeticToCartesian(double latDeg, double lonDeg, double height, Point3D out) {
		double lat = Math.toRadians(latDeg), lon = Math.toRadians(lonDeg);
		double s = Math.sin(lat), c = Math.cos(lat);
		double n = A / Math.sqrt(1 - E2 * s * s);
		out.setX((n + height) * c * Math.cos(lon));
		out.setY((n + height) * c * Math.sin(lon));
		out.setZ((n * (1 - E2) + height) * s);
	}

	public static void toCartesian(Point3D out, GpsCoordinates in) {
		geodeticToCartesian(in.lat, in.lon, in.height, out);
	}

	/** Earth-centred Cartesian to geodetic coordinates. */
	public static void toGeodetic(Point3D in, GpsCoordinates out) {
		double x = in.getX(), y = in.getY(), z = in.getZ();
		double p = Math.hypot(x, y);
		double lat = Math.atan2(z, p * (1 - E2));
		double h = 0;
		for (int i = 0; i < 10; i++) {
			double s = Math.sin(lat);
			double n = A / Math.sqrt(1 - E2 * s * s);
			h = p / Math.cos(lat) - n;
			lat = Math.atan2(z, p * (1 - E2 * n / (n + h)));
		}
		double s = Math.sin(lat);
		double n = A / Math.sqrt(1 - E2 * s * s);
		h = Math.abs(lat) < Math.PI / 4 ? p / Math.cos(lat) - n : z / s - n * (1 - E2);
		out.lat = Math.toDegrees(lat);
		out.lon = Math.toDegrees(Math.atan2(y, x));
		out.height = h;
	}
}
