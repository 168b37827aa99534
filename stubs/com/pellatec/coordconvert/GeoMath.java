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

	// ---- stereographic (Snyder 21-27..21-47: conformal sphere, oblique or polar) ----

	static double[] stereForward(double a, double f, double k0, double lat0, double lon0, double fn, double fe, double lat, double lon) {
		double e = Math.sqrt(f * (2 - f)), chi = conformal(e, lat), dLon = lon - lon0;
		if (Math.abs(Math.abs(lat0) - Math.PI / 2) < 1e-12) {
			double s = Math.signum(lat0);
			double rho = 2 * a * k0 * Math.exp(-s * isometric(e, lat)) / Math.sqrt(Math.pow(1 + e, 1 + e) * Math.pow(1 - e, 1 - e));
			return new double[] { fn - s * rho * Math.cos(dLon), fe + rho * Math.sin(dLon) };
		}
		double chi1 = conformal(e, lat0);
		double bigA = 2 * a * k0 * m(e, lat0) / (Math.cos(chi1) * (1 + Math.sin(chi1) * Math.sin(chi) + Math.cos(chi1) * Math.cos(chi) * Math.cos(dLon)));
		return new double[] { fn + bigA * (Math.cos(chi1) * Math.sin(chi) - Math.sin(chi1) * Math.cos(chi) * Math.cos(dLon)),
				fe + bigA * Math.cos(chi) * Math.sin(dLon) };
	}

	static double[] stereInverse(double a, double f, double k0, double lat0, double lon0, double fn, double fe, double north, double east) {
		double e = Math.sqrt(f * (2 - f)), x = east - fe, y = north - fn, rho = Math.hypot(x, y);
		if (Math.abs(Math.abs(lat0) - Math.PI / 2) < 1e-12) {
			double s = Math.signum(lat0);
			double t = rho * Math.sqrt(Math.pow(1 + e, 1 + e) * Math.pow(1 - e, 1 - e)) / (2 * a * k0);
			return new double[] { s * latFromIsometric(e, -Math.log(t)), lon0 + Math.atan2(x, -s * y) };
		}
		double chi1 = conformal(e, lat0);
		double c = 2 * Math.atan(rho * Math.cos(chi1) / (2 * a * k0 * m(e, lat0)));
		double[] ll = sphereInverse(chi1, c, rho, x, y);
		return new double[] { latFromIsometric(e, isometric(0, ll[0])), lon0 + ll[1] };
	}

	/** {latitude, longitude from the centre} on a sphere, of the point at angular distance c from the centre at chi1. */
	private static double[] sphereInverse(double chi1, double c, double rho, double x, double y) {
		if (rho == 0)
			return new double[] { chi1, 0 };
		double chi = Math.asin(Math.cos(c) * Math.sin(chi1) + y * Math.sin(c) * Math.cos(chi1) / rho);
		return new double[] { chi, Math.atan2(x * Math.sin(c), rho * Math.cos(chi1) * Math.cos(c) - y * Math.sin(chi1) * Math.sin(c)) };
	}

	private static double conformal(double e, double lat) {
		return 2 * Math.atan(Math.exp(isometric(e, lat))) - Math.PI / 2;
	}

	private static double m(double e, double lat) {
		double s = e * Math.sin(lat);
		return Math.cos(lat) / Math.sqrt(1 - s * s);
	}

	// ---- oblique stereographic, double projection (EPSG 9809) ----

	private static final class Sterea {
		final double e, n, c, chi0, r;

		Sterea(double a, double f, double lat0) {
			e = Math.sqrt(f * (2 - f));
			double e2 = e * e, s0 = Math.sin(lat0), w = 1 - e2 * s0 * s0;
			r = Math.sqrt(a * (1 - e2) / Math.pow(w, 1.5) * a / Math.sqrt(w));
			n = Math.sqrt(1 + e2 * Math.pow(Math.cos(lat0), 4) / (1 - e2));
			double w1 = Math.exp(2 * n * isometric(e, lat0)), sinChi = (w1 - 1) / (w1 + 1);
			c = (n + s0) * (1 - sinChi) / ((n - s0) * (1 + sinChi));
			chi0 = Math.asin((c * w1 - 1) / (c * w1 + 1));
		}
	}

	static double[] stereaForward(double a, double f, double k0, double lat0, double lon0, double fn, double fe, double lat, double lon) {
		Sterea s = new Sterea(a, f, lat0);
		double w = s.c * Math.exp(2 * s.n * isometric(s.e, lat)), chi = Math.asin((w - 1) / (w + 1)), dl = s.n * (lon - lon0);
		double b = 1 + Math.sin(chi) * Math.sin(s.chi0) + Math.cos(chi) * Math.cos(s.chi0) * Math.cos(dl);
		return new double[] { fn + 2 * s.r * k0 * (Math.sin(chi) * Math.cos(s.chi0) - Math.cos(chi) * Math.sin(s.chi0) * Math.cos(dl)) / b,
				fe + 2 * s.r * k0 * Math.cos(chi) * Math.sin(dl) / b };
	}

	static double[] stereaInverse(double a, double f, double k0, double lat0, double lon0, double fn, double fe, double north, double east) {
		Sterea s = new Sterea(a, f, lat0);
		double x = east - fe, y = north - fn, rho = Math.hypot(x, y);
		double[] ll = sphereInverse(s.chi0, 2 * Math.atan(rho / (2 * s.r * k0)), rho, x, y);
		double w = (1 + Math.sin(ll[0])) / (1 - Math.sin(ll[0]));
		return new double[] { latFromIsometric(s.e, Math.log(w / s.c) / (2 * s.n)), lon0 + ll[1] / s.n };
	}

	// ---- Hotine oblique Mercator, centre-based (EPSG 9815) ----

	private static final class Omerc {
		final double e, bigB, bigA, h, gamma0, lon0, uc, cosG, sinG;

		Omerc(double a, double f, double kc, double latc, double lonc, double alpha, double gammaC) {
			e = Math.sqrt(f * (2 - f));
			double e2 = e * e, s = Math.sin(latc), sign = latc < 0 ? -1 : 1;
			bigB = Math.sqrt(1 + e2 * Math.pow(Math.cos(latc), 4) / (1 - e2));
			bigA = a * bigB * kc * Math.sqrt(1 - e2) / (1 - e2 * s * s);
			double d = Math.max(1, bigB * Math.sqrt(1 - e2) / (Math.cos(latc) * Math.sqrt(1 - e2 * s * s)));
			double bigF = d + sign * Math.sqrt(d * d - 1);
			h = bigF * Math.exp(-bigB * isometric(e, latc));
			gamma0 = Math.asin(Math.sin(alpha) / d);
			lon0 = lonc - Math.asin((bigF - 1 / bigF) / 2 * Math.tan(gamma0)) / bigB;
			uc = Math.abs(Math.cos(alpha)) < 1e-12 ? bigA * (lonc - lon0) : bigA / bigB * Math.atan(Math.sqrt(d * d - 1) / Math.cos(alpha)) * sign;
			double g = Double.isNaN(gammaC) ? gamma0 : gammaC;
			cosG = Math.cos(g);
			sinG = Math.sin(g);
		}
	}

	/** {@code gammaC} NaN: the rectified grid angle is the one at the centre. */
	static double[] omercForward(double a, double f, double kc, double latc, double lonc, double alpha, double gammaC, double fn, double fe,
			double lat, double lon) {
		Omerc o = new Omerc(a, f, kc, latc, lonc, alpha, gammaC);
		double q = o.h * Math.exp(o.bigB * isometric(o.e, lat)), s = (q - 1 / q) / 2, t = (q + 1 / q) / 2;
		double bl = o.bigB * (lon - o.lon0), v = Math.sin(bl);
		double uu = (-v * Math.cos(o.gamma0) + s * Math.sin(o.gamma0)) / t;
		double vv = o.bigA * Math.log((1 - uu) / (1 + uu)) / (2 * o.bigB);
		double u = o.bigA / o.bigB * Math.atan2(s * Math.cos(o.gamma0) + v * Math.sin(o.gamma0), Math.cos(bl)) - o.uc;
		return new double[] { fn + u * o.cosG - vv * o.sinG, fe + vv * o.cosG + u * o.sinG };
	}

	static double[] omercInverse(double a, double f, double kc, double latc, double lonc, double alpha, double gammaC, double fn, double fe,
			double north, double east) {
		Omerc o = new Omerc(a, f, kc, latc, lonc, alpha, gammaC);
		double de = east - fe, dn = north - fn;
		double vv = de * o.cosG - dn * o.sinG, u = dn * o.cosG + de * o.sinG + o.uc;
		double q = Math.exp(-o.bigB * vv / o.bigA), s = (q - 1 / q) / 2, t = (q + 1 / q) / 2, bu = o.bigB * u / o.bigA, v = Math.sin(bu);
		double uu = (v * Math.cos(o.gamma0) + s * Math.sin(o.gamma0)) / t;
		double tt = Math.pow(o.h / Math.sqrt((1 + uu) / (1 - uu)), 1 / o.bigB);
		return new double[] { latFromIsometric(o.e, -Math.log(tt)), o.lon0 - Math.atan2(s * Math.cos(o.gamma0) - v * Math.sin(o.gamma0), Math.cos(bu)) / o.bigB };
	}

	// ---- Cassini-Soldner (EPSG 9806); meridian arcs from the transverse Mercator series ----

	static double[] cassiniForward(double a, double f, double lat0, double lon0, double fn, double fe, double lat, double lon) {
		Tm tm = new Tm(a, f, 1.0);
		double e2 = f * (2 - f), s = Math.sin(lat), c = Math.cos(lat);
		double bigA = (lon - lon0) * c, t = Math.tan(lat) * Math.tan(lat), cc = e2 * c * c / (1 - e2), nu = a / Math.sqrt(1 - e2 * s * s);
		double x = tm.bigA * (tm.xiEta(lat, 0)[0] - tm.xiEta(lat0, 0)[0])
				+ nu * Math.tan(lat) * (bigA * bigA / 2 + (5 - t + 6 * cc) * Math.pow(bigA, 4) / 24);
		return new double[] { fn + x, fe + nu * (bigA - t * Math.pow(bigA, 3) / 6 - (8 - t + 8 * cc) * t * Math.pow(bigA, 5) / 120) };
	}

	static double[] cassiniInverse(double a, double f, double lat0, double lon0, double fn, double fe, double north, double east) {
		Tm tm = new Tm(a, f, 1.0);
		double e2 = f * (2 - f);
		double lat1 = tm.latLon(tm.xiEta(lat0, 0)[0] + (north - fn) / tm.bigA, 0)[0];
		double s = Math.sin(lat1), t = Math.tan(lat1) * Math.tan(lat1), w = 1 - e2 * s * s;
		double nu = a / Math.sqrt(w), rho = a * (1 - e2) / Math.pow(w, 1.5), d = (east - fe) / nu;
		return new double[] { lat1 - nu * Math.tan(lat1) / rho * (d * d / 2 - (1 + 3 * t) * Math.pow(d, 4) / 24),
				lon0 + (d - t * Math.pow(d, 3) / 3 + (1 + 3 * t) * t * Math.pow(d, 5) / 15) / Math.cos(lat1) };
	}

	// ---- Krovak (EPSG 9819): southing, westing ----

	private static final class Krovak {
		final double e, bigB, t0, n, r0, latP, cosA, sinA;

		Krovak(double a, double f, double kp, double latc, double alpha, double latP) {
			e = Math.sqrt(f * (2 - f));
			double e2 = e * e, s = Math.sin(latc);
			double bigA = a * Math.sqrt(1 - e2) / (1 - e2 * s * s);
			bigB = Math.sqrt(1 + e2 * Math.pow(Math.cos(latc), 4) / (1 - e2));
			double gamma0 = Math.asin(s / bigB);
			t0 = Math.exp(isometric(0, gamma0) - bigB * isometric(e, latc));
			n = Math.sin(latP);
			r0 = kp * bigA / Math.tan(latP);
			this.latP = latP;
			cosA = Math.cos(alpha);
			sinA = Math.sin(alpha);
		}
	}

	static double[] krovakForward(double a, double f, double kp, double latc, double lon0, double alpha, double latP, double fn, double fe,
			double lat, double lon) {
		Krovak k = new Krovak(a, f, kp, latc, alpha, latP);
		double u = 2 * (Math.atan(k.t0 * Math.exp(k.bigB * isometric(k.e, lat))) - Math.PI / 4), v = k.bigB * (lon0 - lon);
		double t = Math.asin(k.cosA * Math.sin(u) + k.sinA * Math.cos(u) * Math.cos(v));
		double theta = k.n * Math.asin(Math.cos(u) * Math.sin(v) / Math.cos(t));
		double r = k.r0 * Math.pow(Math.tan(Math.PI / 4 + latP / 2) / Math.tan(t / 2 + Math.PI / 4), k.n);
		return new double[] { fn + r * Math.cos(theta), fe + r * Math.sin(theta) };
	}

	static double[] krovakInverse(double a, double f, double kp, double latc, double lon0, double alpha, double latP, double fn, double fe,
			double southing, double westing) {
		Krovak k = new Krovak(a, f, kp, latc, alpha, latP);
		double x = southing - fn, y = westing - fe, r = Math.hypot(x, y), d = Math.atan2(y, x) / k.n;
		double t = 2 * (Math.atan(Math.pow(k.r0 / r, 1 / k.n) * Math.tan(Math.PI / 4 + k.latP / 2)) - Math.PI / 4);
		double u = Math.asin(k.cosA * Math.sin(t) - k.sinA * Math.cos(t) * Math.cos(d));
		double v = Math.asin(Math.cos(t) * Math.sin(d) / Math.cos(u));
		return new double[] { latFromIsometric(k.e, (isometric(0, u) - Math.log(k.t0)) / k.bigB), lon0 - v / k.bigB };
	}
}
