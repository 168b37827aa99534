// Stand-in for the coordconvert JNI library: the geodetic arithmetic behind CCoordinateConvert.
package com.pellatec.coordconvert;

/**
 * Ellipsoid, datum shift, map projection and plane/height adjustment arithmetic. Angles are in
 * radians unless a name says otherwise; grid results are {north, east}.
 */
final class GeoMath {
	static final double WGS84_A = 6378137.0;
	static final double WGS84_INVF = 298.257223563;
	private static final double SEC = Math.PI / (180.0 * 3600.0);

	private GeoMath() {
	}

	// ---- ellipsoid ----

	static double[] toEcef(double a, double f, double lat, double lon, double h) {
		double e2 = f * (2 - f);
		double s = Math.sin(lat), c = Math.cos(lat);
		double n = a / Math.sqrt(1 - e2 * s * s);
		return new double[] { (n + h) * c * Math.cos(lon), (n + h) * c * Math.sin(lon), (n * (1 - e2) + h) * s };
	}

	static double[] fromEcef(double a, double f, double x, double y, double z) {
		double e2 = f * (2 - f);
		double p = Math.hypot(x, y);
		double lon = Math.atan2(y, x);
		double lat = Math.atan2(z, p * (1 - e2));
		double h = 0;
		for (int i = 0; i < 10; i++) {
			double s = Math.sin(lat);
			double n = a / Math.sqrt(1 - e2 * s * s);
			h = p / Math.cos(lat) - n;
			double next = Math.atan2(z, p * (1 - e2 * n / (n + h)));
			if (Math.abs(next - lat) < 1e-14) {
				lat = next;
				break;
			}
			lat = next;
		}
		double s = Math.sin(lat);
		double n = a / Math.sqrt(1 - e2 * s * s);
		h = Math.abs(lat) < Math.PI / 4 ? p / Math.cos(lat) - n : z / s - n * (1 - e2);
		return new double[] { lat, lon, h };
	}

	/**
	 * Helmert shift of an ECEF point: shifts in metres, rotations in arc seconds, scale in ppm.
	 * {@code coordinateFrame} selects the coordinate frame rotation convention, else position
	 * vector. {@code inverse} undoes the shift.
	 */
	static double[] helmert(double[] p, double tx, double ty, double tz, double rxSec, double rySec, double rzSec,
			double ppm, boolean coordinateFrame, boolean inverse) {
		double sign = coordinateFrame ? -1 : 1;
		double rx = sign * rxSec * SEC, ry = sign * rySec * SEC, rz = sign * rzSec * SEC;
		double k = 1 + ppm * 1e-6;
		if (!inverse) {
			return new double[] {
					tx + k * (p[0] - rz * p[1] + ry * p[2]),
					ty + k * (rz * p[0] + p[1] - rx * p[2]),
					tz + k * (-ry * p[0] + rx * p[1] + p[2]) };
		}
		double x = (p[0] - tx) / k, y = (p[1] - ty) / k, z = (p[2] - tz) / k;
		// transpose of the small-angle rotation, then refined until the forward shift matches
		double[] q = { x + rz * y - ry * z, -rz * x + y + rx * z, ry * x - rx * y + z };
		for (int i = 0; i < 3; i++) {
			double[] fwd = helmert(q, tx, ty, tz, rxSec, rySec, rzSec, ppm, coordinateFrame, false);
			q[0] += p[0] - fwd[0];
			q[1] += p[1] - fwd[1];
			q[2] += p[2] - fwd[2];
		}
		return q;
	}

	// ---- transverse Mercator (Krueger series, third order in n) ----

	private static final class Tm {
		final double n, bigA, k0;
		final double[] alpha, beta, delta;

		Tm(double a, double f, double k0) {
			n = f / (2 - f);
			double n2 = n * n, n3 = n2 * n;
			bigA = a / (1 + n) * (1 + n2 / 4 + n2 * n2 / 64);
			this.k0 = k0;
			alpha = new double[] { n / 2 - 2 * n2 / 3 + 5 * n3 / 16, 13 * n2 / 48 - 3 * n3 / 5, 61 * n3 / 240 };
			beta = new double[] { n / 2 - 2 * n2 / 3 + 37 * n3 / 96, n2 / 48 + n3 / 15, 17 * n3 / 480 };
			delta = new double[] { 2 * n - 2 * n2 / 3 - 2 * n3, 7 * n2 / 3 - 8 * n3 / 5, 56 * n3 / 15 };
		}

		/** {xi, eta} of a point, dLon from the central meridian. */
		double[] xiEta(double lat, double dLon) {
			double c = 2 * Math.sqrt(n) / (1 + n);
			double s = Math.sin(lat);
			double t = Math.sinh(atanh(s) - c * atanh(c * s));
			double xiP = Math.atan2(t, Math.cos(dLon));
			double etaP = atanh(Math.sin(dLon) / Math.sqrt(1 + t * t));
			double xi = xiP, eta = etaP;
			for (int j = 1; j <= 3; j++) {
				xi += alpha[j - 1] * Math.sin(2 * j * xiP) * Math.cosh(2 * j * etaP);
				eta += alpha[j - 1] * Math.cos(2 * j * xiP) * Math.sinh(2 * j * etaP);
			}
			return new double[] { xi, eta };
		}

		/** {lat, dLon} from {xi, eta}. */
		double[] latLon(double xi, double eta) {
			double xiP = xi, etaP = eta;
			for (int j = 1; j <= 3; j++) {
				xiP -= beta[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
				etaP -= beta[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
			}
			double chi = Math.asin(Math.sin(xiP) / Math.cosh(etaP));
			double lat = chi;
			for (int j = 1; j <= 3; j++)
				lat += delta[j - 1] * Math.sin(2 * j * chi);
			return new double[] { lat, Math.atan2(Math.sinh(etaP), Math.cos(xiP)) };
		}
	}

	static double atanh(double x) {
		return 0.5 * Math.log((1 + x) / (1 - x));
	}

	static double[] tmForward(double a, double f, double k0, double lat0, double lon0, double fn, double fe, double lat, double lon) {
		Tm tm = new Tm(a, f, k0);
		double xi0 = tm.xiEta(lat0, 0)[0];
		double[] xe = tm.xiEta(lat, lon - lon0);
		return new double[] { fn + k0 * tm.bigA * (xe[0] - xi0), fe + k0 * tm.bigA * xe[1] };
	}

	static double[] tmInverse(double a, double f, double k0, double lat0, double lon0, double fn, double fe, double north, double east) {
		Tm tm = new Tm(a, f, k0);
		double xi0 = tm.xiEta(lat0, 0)[0];
		double[] ll = tm.latLon((north - fn) / (k0 * tm.bigA) + xi0, (east - fe) / (k0 * tm.bigA));
		return new double[] { ll[0], lon0 + ll[1] };
	}

	// ---- Mercator ----

	private static double isometric(double e, double lat) {
		double es = e * Math.sin(lat);
		return Math.log(Math.tan(Math.PI / 4 + lat / 2) * Math.pow((1 - es) / (1 + es), e / 2));
	}

	private static double latFromIsometric(double e, double psi) {
		double lat = 2 * Math.atan(Math.exp(psi)) - Math.PI / 2;
		for (int i = 0; i < 20; i++) {
			double es = e * Math.sin(lat);
			double next = 2 * Math.atan(Math.exp(psi) * Math.pow((1 + es) / (1 - es), e / 2)) - Math.PI / 2;
			if (Math.abs(next - lat) < 1e-14)
				return next;
			lat = next;
		}
		return lat;
	}

	static double[] mercatorForward(double a, double f, double k0, double lon0, double fn, double fe, double lat, double lon) {
		double e = Math.sqrt(f * (2 - f));
		return new double[] { fn + k0 * a * isometric(e, lat), fe + k0 * a * (lon - lon0) };
	}

	static double[] mercatorInverse(double a, double f, double k0, double lon0, double fn, double fe, double north, double east) {
		double e = Math.sqrt(f * (2 - f));
		return new double[] { latFromIsometric(e, (north - fn) / (k0 * a)), lon0 + (east - fe) / (k0 * a) };
	}

	// ---- Lambert conformal conic (EPSG 9801 / 9802) ----

	private static final class Lcc {
		final double e, nCone, bigF, r0, a, k0;

		Lcc(double a, double f, double lat0, double lat1, double lat2, double k0, boolean twoParallels) {
			this.a = a;
			e = Math.sqrt(f * (2 - f));
			if (twoParallels) {
				double m1 = m(lat1), m2 = m(lat2), t1 = t(lat1), t2 = t(lat2);
				nCone = Math.abs(lat1 - lat2) < 1e-12 ? Math.sin(lat1) : (Math.log(m1) - Math.log(m2)) / (Math.log(t1) - Math.log(t2));
				bigF = m1 / (nCone * Math.pow(t1, nCone));
				this.k0 = 1.0;
			} else {
				nCone = Math.sin(lat0);
				bigF = m(lat0) / (nCone * Math.pow(t(lat0), nCone));
				this.k0 = k0;
			}
			r0 = a * bigF * this.k0 * Math.pow(t(lat0), nCone);
		}

		double m(double lat) {
			double s = e * Math.sin(lat);
			return Math.cos(lat) / Math.sqrt(1 - s * s);
		}

		double t(double lat) {
			double s = e * Math.sin(lat);
			return Math.tan(Math.PI / 4 - lat / 2) / Math.pow((1 - s) / (1 + s), e / 2);
		}
	}

	static double[] lccForward(double a, double f, double lat0, double lon0, double lat1, double lat2, double k0,
			boolean twoParallels, double fn, double fe, double lat, double lon) {
		Lcc l = new Lcc(a, f, lat0, lat1, lat2, k0, twoParallels);
		double r = a * l.bigF * l.k0 * Math.pow(l.t(lat), l.nCone);
		double theta = l.nCone * (lon - lon0);
		return new double[] { fn + l.r0 - r * Math.cos(theta), fe + r * Math.sin(theta) };
	}

	static double[] lccInverse(double a, double f, double lat0, double lon0, double lat1, double lat2, double k0,
			boolean twoParallels, double fn, double fe, double north, double east) {
		Lcc l = new Lcc(a, f, lat0, lat1, lat2, k0, twoParallels);
		double dx = east - fe, dy = l.r0 - (north - fn);
		double r = Math.signum(l.nCone) * Math.hypot(dx, dy);
		double t = Math.pow(r / (a * l.k0 * l.bigF), 1 / l.nCone);
		double theta = l.nCone > 0 ? Math.atan2(dx, dy) : Math.atan2(-dx, -dy);
		double lat = Math.PI / 2 - 2 * Math.atan(t);
		for (int i = 0; i < 20; i++) {
			double s = l.e * Math.sin(lat);
			double next = Math.PI / 2 - 2 * Math.atan(t * Math.pow((1 - s) / (1 + s), l.e / 2));
			if (Math.abs(next - lat) < 1e-14) {
				lat = next;
				break;
			}
			lat = next;
		}
		return new double[] { lat, theta / l.nCone + lon0 };
	}
}
