// Stand-in for the coordconvert JNI library: the conversion chain shared by the converters.
package com.pellatec.coordconvert;

/**
 * Geodetic to grid conversion with one parameter set:
 * <ol>
 * <li>datum shift (when the seven parameters are used): source ellipsoid (WGS84) to ECEF,
 * Helmert shift, destination ellipsoid;</li>
 * <li>map projection on the destination ellipsoid, enlarged by the projection height;</li>
 * <li>four-parameter plane transformation, height fitting, vertical balancing, correction
 * shifts, and the constant geoid correction, each when switched on.</li>
 * </ol>
 * Geoid grid files are not read here: the geoid correction is the constant only. Hotine oblique
 * Mercator is centre-based, its grid angle the one at the centre unless set; the Swiss oblique
 * Mercator is Hotine's at azimuth and grid angle 90 degrees; Krovak's pseudo standard parallel is
 * 78.5 degrees, its cone axis at the azimuth from the centre.
 */
final class Converter {
	final CoordinateSystem_Parameter par = new CoordinateSystem_Parameter();
	final CoordinateSystem_EllipsoidParameter source = new CoordinateSystem_EllipsoidParameter();

	boolean blhToXyh(BLHCoord blh, xyhCoord out) {
		if (blh == null || out == null)
			return false;
		CoordinateSystem_Parameter.Data p = par.d;
		double lat = Math.toRadians(blh.getDLatitude()), lon = Math.toRadians(blh.getDLongitude()), h = blh.getDAltitude();
		double a = p.ellipsoid.da, f = invf(p.ellipsoid.df);
		CoordinateSystem_SevenParameter.Data s = p.seven;
		if (s.bUse) {
			double[] x = GeoMath.toEcef(source.d.da, invf(source.d.df), lat, lon, h);
			x = GeoMath.helmert(x, s.ddX, s.ddY, s.ddZ, s.dRX * 3600, s.dRY * 3600, s.dRZ * 3600, s.dK * 1e6, s.nMode == 1, false);
			double[] g = GeoMath.fromEcef(a, f, x[0], x[1], x[2]);
			lat = g[0];
			lon = g[1];
			h = g[2];
		}
		double[] ne = project(p.project, a + p.project.dProjectionHeight, f, lat, lon);
		if (ne == null) {
			out.setDx(Double.NaN);
			out.setDy(Double.NaN);
			out.setDh(Double.NaN);
			return false;
		}
		double n = ne[0], e = ne[1];
		CoordinateSystem_FourParameter.Data fp = p.four;
		if (fp.bUse) {
			double[] r = four(fp, n, e, false);
			n = r[0];
			e = r[1];
		}
		h -= gridHeightOffset(p, n, e);
		CoordinateSystem_CorrectParameter.Data c = p.correct;
		if (c.bUse) {
			n += c.ddx;
			e += c.ddy;
		}
		out.setDx(n);
		out.setDy(e);
		out.setDh(h);
		return true;
	}

	boolean xyhToBlh(xyhCoord xyh, BLHCoord out) {
		if (xyh == null || out == null)
			return false;
		CoordinateSystem_Parameter.Data p = par.d;
		double n = xyh.getDx(), e = xyh.getDy();
		CoordinateSystem_CorrectParameter.Data c = p.correct;
		double nNoCorr = c.bUse ? n - c.ddx : n, eNoCorr = c.bUse ? e - c.ddy : e;
		CoordinateSystem_FourParameter.Data fp = p.four;
		double pn = nNoCorr, pe = eNoCorr;
		if (fp.bUse) {
			double[] r = four(fp, nNoCorr, eNoCorr, true);
			pn = r[0];
			pe = r[1];
		}
		// height offsets are defined on the adjusted grid, the one that blhToXyh ends on
		double h = xyh.getDh() + gridHeightOffset(p, nNoCorr, eNoCorr);
		double a = p.ellipsoid.da, f = invf(p.ellipsoid.df);
		double[] ll = unproject(p.project, a + p.project.dProjectionHeight, f, pn, pe);
		if (ll == null) {
			out.setDLatitude(Double.NaN);
			out.setDLongitude(Double.NaN);
			out.setDAltitude(Double.NaN);
			return false;
		}
		double lat = ll[0], lon = ll[1];
		CoordinateSystem_SevenParameter.Data s = p.seven;
		if (s.bUse) {
			double[] x = GeoMath.toEcef(a, f, lat, lon, h);
			x = GeoMath.helmert(x, s.ddX, s.ddY, s.ddZ, s.dRX * 3600, s.dRY * 3600, s.dRZ * 3600, s.dK * 1e6, s.nMode == 1, true);
			double[] g = GeoMath.fromEcef(source.d.da, invf(source.d.df), x[0], x[1], x[2]);
			lat = g[0];
			lon = g[1];
			h = g[2];
		}
		out.setDLatitude(Math.toDegrees(lat));
		out.setDLongitude(Math.toDegrees(lon));
		out.setDAltitude(h);
		return true;
	}

	private static double invf(double df) {
		return df == 0 ? 0 : 1.0 / df;
	}

	/**
	 * What is subtracted from the ellipsoidal height at the adjusted grid point (n, e) before
	 * the correction shifts: height fitting anomaly, minus vertical balancing, plus the geoid
	 * constant; the correction shift ddh itself is added after.
	 */
	private static double gridHeightOffset(CoordinateSystem_Parameter.Data p, double n, double e) {
		double off = 0;
		CoordinateSystem_HeightFittingParameter.Data hf = p.heightFitting;
		if (hf.bUse)
			off += hf.anomaly(n, e);
		CoordinateSystem_VerticalBalancingParameter.Data vb = p.ver;
		if (vb.bUse)
			off -= vb.ddH + 1e-6 * (vb.dNorthSlope * (n - vb.dOrgx) + vb.dEastSlope * (e - vb.dOrgy));
		if (p.geoid.bUse)
			off += p.geoid.dCorrectValue;
		CoordinateSystem_CorrectParameter.Data c = p.correct;
		if (c.bUse)
			off -= c.ddh;
		return off;
	}

	/** Four-parameter transformation about the origin; {@code inverse} undoes it. */
	private static double[] four(CoordinateSystem_FourParameter.Data fp, double n, double e, boolean inverse) {
		double ang = Math.toRadians(fp.dCa), k = fp.dCk == 0 ? 1.0 : fp.dCk;
		double cos = Math.cos(ang), sin = Math.sin(ang);
		if (!inverse) {
			double dn = n - fp.dOrgx, de = e - fp.dOrgy;
			return new double[] { fp.dOrgx + fp.dCx + k * (cos * dn - sin * de), fp.dOrgy + fp.dCy + k * (sin * dn + cos * de) };
		}
		double dn = (n - fp.dOrgx - fp.dCx) / k, de = (e - fp.dOrgy - fp.dCy) / k;
		return new double[] { fp.dOrgx + cos * dn + sin * de, fp.dOrgy - sin * dn + cos * de };
	}

	private static double[] project(CoordinateSystem_ProjectParameter.Data pr, double a, double f, double lat, double lon) {
		CoordinateSystem_ProjectType t = CoordinateSystem_ProjectType.swigToEnum(pr.effectiveType());
		if (t == null)
			return null;
		double lat0 = Math.toRadians(pr.dReferenceLatitude), lon0 = Math.toRadians(pr.dCentralMeridian);
		switch (t) {
			case PRJ_GAUSS:
			case PRJ_TRANSVERSE_MERCATOR:
				return GeoMath.tmForward(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, pr.dTx, pr.dTy, lat, lon);
			case PRJ_UTM:
				return GeoMath.tmForward(a, f, 0.9996, 0, lon0, pr.bSouth ? 10000000.0 : 0.0, 500000.0, lat, lon);
			case PRJ_MERCATOR:
				return GeoMath.mercatorForward(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lon0, pr.dTx, pr.dTy, lat, lon);
			case PRJ_LAMBERT:
			case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
				return GeoMath.lccForward(a, f, lat0, lon0, Math.toRadians(pr.dParallel1), Math.toRadians(pr.dParallel2), 1.0, true, pr.dTx, pr.dTy, lat, lon);
			case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
				return GeoMath.lccForward(a, f, lat0, lon0, 0, 0, pr.dTK == 0 ? 1.0 : pr.dTK, false, pr.dTx, pr.dTy, lat, lon);
			case PRJ_TRANSVERSE_MERCATOR_SOUTH:
				double[] ne = GeoMath.tmForward(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, 0, 0, lat, lon);
				return new double[] { pr.dTx - ne[0], pr.dTy - ne[1] };
			case PRJ_STEREOGRAPHIC:
			case PRJ_STERE:
				return GeoMath.stereForward(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, pr.dTx, pr.dTy, lat, lon);
			case PRJ_STEREA:
				return GeoMath.stereaForward(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, pr.dTx, pr.dTy, lat, lon);
			case PRJ_OBLIQUE_MERCATOR:
			case PRJ_OMERC:
				return GeoMath.omercForward(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, Math.toRadians(pr.dAzimuth),
						pr.dGridAngle == 0 ? Double.NaN : Math.toRadians(pr.dGridAngle), pr.dTx, pr.dTy, lat, lon);
			case PRJ_SOMERC:
				return GeoMath.omercForward(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, Math.PI / 2, Math.PI / 2, pr.dTx, pr.dTy, lat, lon);
			case PRJ_CASSINI:
				return GeoMath.cassiniForward(a, f, lat0, lon0, pr.dTx, pr.dTy, lat, lon);
			case PRJ_KROVAK:
				return GeoMath.krovakForward(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, Math.toRadians(pr.dAzimuth), Math.toRadians(78.5), pr.dTx, pr.dTy, lat, lon);
			default:
				return null;
		}
	}

	private static double[] unproject(CoordinateSystem_ProjectParameter.Data pr, double a, double f, double n, double e) {
		CoordinateSystem_ProjectType t = CoordinateSystem_ProjectType.swigToEnum(pr.effectiveType());
		if (t == null)
			return null;
		double lat0 = Math.toRadians(pr.dReferenceLatitude), lon0 = Math.toRadians(pr.dCentralMeridian);
		switch (t) {
			case PRJ_GAUSS:
			case PRJ_TRANSVERSE_MERCATOR:
				return GeoMath.tmInverse(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, pr.dTx, pr.dTy, n, e);
			case PRJ_UTM:
				return GeoMath.tmInverse(a, f, 0.9996, 0, lon0, pr.bSouth ? 10000000.0 : 0.0, 500000.0, n, e);
			case PRJ_MERCATOR:
				return GeoMath.mercatorInverse(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lon0, pr.dTx, pr.dTy, n, e);
			case PRJ_LAMBERT:
			case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
				return GeoMath.lccInverse(a, f, lat0, lon0, Math.toRadians(pr.dParallel1), Math.toRadians(pr.dParallel2), 1.0, true, pr.dTx, pr.dTy, n, e);
			case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
				return GeoMath.lccInverse(a, f, lat0, lon0, 0, 0, pr.dTK == 0 ? 1.0 : pr.dTK, false, pr.dTx, pr.dTy, n, e);
			case PRJ_TRANSVERSE_MERCATOR_SOUTH:
				return GeoMath.tmInverse(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, 0, 0, pr.dTx - n, pr.dTy - e);
			case PRJ_STEREOGRAPHIC:
			case PRJ_STERE:
				return GeoMath.stereInverse(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, pr.dTx, pr.dTy, n, e);
			case PRJ_STEREA:
				return GeoMath.stereaInverse(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, pr.dTx, pr.dTy, n, e);
			case PRJ_OBLIQUE_MERCATOR:
			case PRJ_OMERC:
				return GeoMath.omercInverse(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, Math.toRadians(pr.dAzimuth),
						pr.dGridAngle == 0 ? Double.NaN : Math.toRadians(pr.dGridAngle), pr.dTx, pr.dTy, n, e);
			case PRJ_SOMERC:
				return GeoMath.omercInverse(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, Math.PI / 2, Math.PI / 2, pr.dTx, pr.dTy, n, e);
			case PRJ_CASSINI:
				return GeoMath.cassiniInverse(a, f, lat0, lon0, pr.dTx, pr.dTy, n, e);
			case PRJ_KROVAK:
				return GeoMath.krovakInverse(a, f, pr.dTK == 0 ? 1.0 : pr.dTK, lat0, lon0, Math.toRadians(pr.dAzimuth), Math.toRadians(78.5), pr.dTx, pr.dTy, n, e);
			default:
				return null;
		}
	}
}
