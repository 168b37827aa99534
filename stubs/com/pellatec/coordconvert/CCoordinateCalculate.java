// Stand-in for the coordconvert JNI library (control point / localisation calculation), computed in Java.
package com.pellatec.coordconvert;

import java.util.ArrayList;
import java.util.List;

/**
 * Localisation from control points. The calculated coordinate system starts as a copy of the one
 * given with {@link #SetCoordinateSystem}; the calculations fill in its four-parameter and height
 * fitting blocks ({@link #Calculate_HAndVPar}, the horizontal and vertical parts) or its seven parameters
 * ({@link #Calculate_SevernPar}), and write each point's residuals back into the list.
 */
public class CCoordinateCalculate {
	private final List<ControlCoordinateLibraryData> mPoints = new ArrayList<>();
	private final CoordinateSystem_Parameter mSystem = new CoordinateSystem_Parameter();
	private final CoordinateSystem_ConvertCalculateParameter mOptions = new CoordinateSystem_ConvertCalculateParameter();

	public CCoordinateCalculate() {
	}

	public static long getCPtr(CCoordinateCalculate obj) {
		return obj == null ? 0 : CoordinateSystem_Parameter.getCPtr(obj.mSystem);
	}

	/** Handle of the calculated coordinate system. */
	long systemHandle() {
		return CoordinateSystem_Parameter.getCPtr(mSystem);
	}

	// ---- points ----

	public synchronized void ControlCoordinateLibrary_Add(ControlCoordinateLibraryData p) {
		ControlCoordinateLibraryData c = new ControlCoordinateLibraryData();
		c.copyFrom(p);
		mPoints.add(c);
	}

	public synchronized void ControlCoordinateLibrary_RemoveAll() {
		mPoints.clear();
	}

	public synchronized int ControlCoordinateLibrary_GetSize() {
		return mPoints.size();
	}

	public synchronized void ControlCoordinateLibrary_GetAt(int index, ControlCoordinateLibraryData out) {
		if (index >= 0 && index < mPoints.size() && out != null)
			out.copyFrom(mPoints.get(index));
	}

	public synchronized void ControlCoordinateLibrary_SetAt(int index, ControlCoordinateLibraryData p) {
		if (index >= 0 && index < mPoints.size() && p != null)
			mPoints.get(index).copyFrom(p);
	}

	// ---- system and options ----

	/** Copies {@code cs} (all its blocks) as the starting system. */
	public synchronized void SetCoordinateSystem(CoordinateSystem_Parameter cs) {
		mSystem.copyBlock(cs);
	}

	/** The calculated system (a wrapper of this calculator's own blocks). */
	public CoordinateSystem_Parameter GetCalculateCoordinateSystem() {
		return new CoordinateSystem_Parameter(systemHandle(), false);
	}

	public synchronized void SetConvertCalculatePar(CoordinateSystem_ConvertCalculateParameter p) {
		if (p != null)
			mOptions.copyFrom(p);
	}

	// ---- calculations ----

	/**
	 * The horizontal and vertical parts of a localisation: fits the four parameters to the plane
	 * points and the height anomaly surface to the height points (none without height points).
	 * With {@code useSystemSeven} the seven parameters of the given system stay in the chain and
	 * the points are fitted on top of them; without, they are switched off. False when no point
	 * is used for the plane.
	 */
	public synchronized boolean Calculate_HAndVPar(boolean useSystemSeven) {
		CoordinateSystem_Parameter.Data s = mSystem.d;
		// grid positions of the measured points with projection (and datum shift) only
		boolean seven = s.seven.bUse, four = s.four.bUse, hf = s.heightFitting.bUse, ver = s.ver.bUse, cor = s.correct.bUse;
		s.four.bUse = s.heightFitting.bUse = s.ver.bUse = s.correct.bUse = false;
		if (!useSystemSeven)
			s.seven.bUse = false;
		List<double[]> plane = new ArrayList<>();
		List<double[]> height = new ArrayList<>();
		Converter conv = converter();
		for (ControlCoordinateLibraryData p : mPoints) {
			double[] g = toGrid(conv, p);
			if (g == null)
				continue;
			if (p.getBUsePlane())
				plane.add(new double[] { g[0], g[1], p.getDKnownx(), p.getDKnowny() });
			if (p.getBUseHeight())
				height.add(new double[] { p.getDKnownx(), p.getDKnowny(), g[2] - p.getDKnownh() });
		}
		if (plane.isEmpty()) {
			s.seven.bUse = seven;
			s.four.bUse = four;
			s.heightFitting.bUse = hf;
			s.ver.bUse = ver;
			s.correct.bUse = cor;
			return false;
		}
		fitFour(s.four, plane, mOptions.getBFixScale());
		s.four.bUse = true;
		s.correct.bUse = cor;
		s.ver.bUse = false;
		if (!height.isEmpty()) {
			fitHeight(s.heightFitting, height, mOptions.getNHeightFitMode());
			s.heightFitting.bUse = true;
		} else {
			s.heightFitting.bUse = false;
		}
		residuals();
		return true;
	}

	/** Recomputes the residuals of all points with the calculated system. False with no points. */
	public synchronized boolean Calculate_Precision() {
		if (mPoints.isEmpty())
			return false;
		residuals();
		return true;
	}

	/**
	 * Fits the seven parameters (position vector convention) between the measured points and the
	 * known points taken back to the system's ellipsoid through its projection. Needs 3 points
	 * used for plane and height; the plane and height fits are switched off.
	 */
	public synchronized boolean Calculate_SevernPar() {
		CoordinateSystem_Parameter.Data s = mSystem.d;
		double a = s.ellipsoid.da, f = s.ellipsoid.df == 0 ? 0 : 1.0 / s.ellipsoid.df;
		double sa = GeoMath.WGS84_A, sf = 1.0 / GeoMath.WGS84_INVF;
		boolean seven = s.seven.bUse, four = s.four.bUse, hf = s.heightFitting.bUse, ver = s.ver.bUse, cor = s.correct.bUse;
		s.seven.bUse = s.four.bUse = s.heightFitting.bUse = s.ver.bUse = s.correct.bUse = false;
		List<double[][]> pairs = new ArrayList<>();
		Converter conv = converter();
		for (ControlCoordinateLibraryData p : mPoints) {
			if (!p.getBUsePlane() || !p.getBUseHeight())
				continue;
			BLHCoord local = new BLHCoord();
			if (!conv.xyhToBlh(new xyhCoord(p.getDKnownx(), p.getDKnowny(), p.getDKnownh()), local))
				continue;
			double[] src = GeoMath.toEcef(sa, sf, Math.toRadians(p.getDSourceB()), Math.toRadians(p.getDSourceL()), p.getDSourceH());
			double[] dst = GeoMath.toEcef(a, f, Math.toRadians(local.getDLatitude()), Math.toRadians(local.getDLongitude()), local.getDAltitude());
			pairs.add(new double[][] { src, dst });
		}
		double[] x = pairs.size() >= 3 ? fitSeven(pairs) : null;
		if (x == null) {
			s.seven.bUse = seven;
			s.four.bUse = four;
			s.heightFitting.bUse = hf;
			s.ver.bUse = ver;
			s.correct.bUse = cor;
			return false;
		}
		s.seven.bUse = true;
		s.seven.nMode = 0;
		s.seven.ddX = x[0];
		s.seven.ddY = x[1];
		s.seven.ddZ = x[2];
		s.seven.dRX = Math.toDegrees(x[3]);
		s.seven.dRY = Math.toDegrees(x[4]);
		s.seven.dRZ = Math.toDegrees(x[5]);
		s.seven.dK = x[6];
		s.correct.bUse = cor;
		residuals();
		return true;
	}

	// ---- helpers ----

	private Converter converter() {
		Converter c = new Converter();
		c.par.d.copyFrom(mSystem.d);
		return c;
	}

	/** Grid north, east, height of a point's measured position with {@code conv}. */
	private static double[] toGrid(Converter conv, ControlCoordinateLibraryData p) {
		xyhCoord out = new xyhCoord();
		if (!conv.blhToXyh(new BLHCoord(p.getDSourceB(), p.getDSourceL(), p.getDSourceH()), out))
			return null;
		return new double[] { out.getDx(), out.getDy(), out.getDh() };
	}

	private void residuals() {
		CoordinateSystem_HeightFittingParameter.Data h = mSystem.d.heightFitting;
		Converter conv = converter();
		for (ControlCoordinateLibraryData p : mPoints) {
			double[] g = toGrid(conv, p);
			if (g == null) {
				p.setDResidualPlane(Double.NaN);
				p.setDResidualHeight(Double.NaN);
				continue;
			}
			p.setDResidualPlane(Math.hypot(g[0] - p.getDKnownx(), g[1] - p.getDKnowny()));
			p.setDResidualHeight(g[2] - p.getDKnownh());
			p.setDHeightByFitting(h.bUse ? h.anomaly(p.getDKnownx(), p.getDKnowny()) : 0.0);
		}
	}

	/** Similarity fit about the centroid of the source points; rows are {n, e, knownN, knownE}. */
	private static void fitFour(CoordinateSystem_FourParameter.Data fp, List<double[]> rows, boolean fixScale) {
		int n = rows.size();
		double mn = 0, me = 0, kn = 0, ke = 0;
		for (double[] r : rows) {
			mn += r[0];
			me += r[1];
			kn += r[2];
			ke += r[3];
		}
		mn /= n;
		me /= n;
		kn /= n;
		ke /= n;
		double ss = 0, pa = 0, pb = 0;
		for (double[] r : rows) {
			double dn = r[0] - mn, de = r[1] - me, un = r[2] - kn, ue = r[3] - ke;
			ss += dn * dn + de * de;
			pa += dn * un + de * ue;
			pb += dn * ue - de * un;
		}
		double ka = 1.0, kb = 0.0;
		if (n >= 2 && ss > 1e-9) {
			ka = pa / ss;
			kb = pb / ss;
		}
		double k = Math.hypot(ka, kb);
		fp.dOrgx = mn;
		fp.dOrgy = me;
		fp.dCx = kn - mn;
		fp.dCy = ke - me;
		fp.dCa = Math.toDegrees(Math.atan2(kb, ka));
		fp.dCk = fixScale || k == 0 ? 1.0 : k;
	}

	/** Height anomaly surface by least squares; rows are {north, east, anomaly}. */
	private static void fitHeight(CoordinateSystem_HeightFittingParameter.Data h, List<double[]> rows, int mode) {
		int n = rows.size();
		int terms = mode == 0 ? 1 : mode == 1 ? 3 : mode == 2 ? 6 : (n >= 6 ? 6 : n >= 3 ? 3 : 1);
		while (terms > n)
			terms = terms == 6 ? 3 : 1;
		double x0 = 0, y0 = 0;
		for (double[] r : rows) {
			x0 += r[0];
			y0 += r[1];
		}
		x0 /= n;
		y0 /= n;
		double[][] nm = new double[terms][terms];
		double[] rhs = new double[terms];
		for (double[] r : rows) {
			double dn = r[0] - x0, de = r[1] - y0;
			double[] t = { 1, dn, de, dn * dn, dn * de, de * de };
			for (int i = 0; i < terms; i++) {
				rhs[i] += t[i] * r[2];
				for (int j = 0; j < terms; j++)
					nm[i][j] += t[i] * t[j];
			}
		}
		double[] c = solve(nm, rhs);
		if (c == null) {
			terms = 1;
			c = new double[] { rhs[0] / n };
		}
		h.x0 = x0;
		h.y0 = y0;
		h.a0 = c[0];
		h.a1 = terms > 1 ? c[1] : 0;
		h.a2 = terms > 1 ? c[2] : 0;
		h.a3 = terms > 3 ? c[3] : 0;
		h.a4 = terms > 3 ? c[4] : 0;
		h.a5 = terms > 3 ? c[5] : 0;
	}

	/**
	 * Linearised Helmert fit, position vector convention, solved about the centroid of the
	 * source points: returns {tx, ty, tz, rx, ry, rz (radians), scale}.
	 */
	private static double[] fitSeven(List<double[][]> pairs) {
		double[] c = new double[3];
		for (double[][] p : pairs)
			for (int i = 0; i < 3; i++)
				c[i] += p[0][i] / pairs.size();
		double[][] nm = new double[7][7];
		double[] rhs = new double[7];
		for (double[][] p : pairs) {
			double x = p[0][0] - c[0], y = p[0][1] - c[1], z = p[0][2] - c[2];
			double[][] rows = {
					{ 1, 0, 0, 0, z, -y, x },
					{ 0, 1, 0, -z, 0, x, y },
					{ 0, 0, 1, y, -x, 0, z } };
			for (int k = 0; k < 3; k++) {
				double l = p[1][k] - p[0][k];
				for (int i = 0; i < 7; i++) {
					rhs[i] += rows[k][i] * l;
					for (int j = 0; j < 7; j++)
						nm[i][j] += rows[k][i] * rows[k][j];
				}
			}
		}
		double[] u = solve(nm, rhs);
		if (u == null)
			return null;
		double rx = u[3], ry = u[4], rz = u[5], s = u[6];
		// translations about the origin: T = T' - s*C - r x C
		double tx = u[0] - s * c[0] - (-rz * c[1] + ry * c[2]);
		double ty = u[1] - s * c[1] - (rz * c[0] - rx * c[2]);
		double tz = u[2] - s * c[2] - (-ry * c[0] + rx * c[1]);
		return new double[] { tx, ty, tz, rx, ry, rz, s };
	}

	/** Gaussian elimination with partial pivoting; null when singular. */
	private static double[] solve(double[][] a, double[] b) {
		int n = b.length;
		double[][] m = new double[n][];
		double[] v = b.clone();
		for (int i = 0; i < n; i++)
			m[i] = a[i].clone();
		for (int col = 0; col < n; col++) {
			int piv = col;
			for (int r = col + 1; r < n; r++)
				if (Math.abs(m[r][col]) > Math.abs(m[piv][col]))
					piv = r;
			if (Math.abs(m[piv][col]) < 1e-12 * Math.max(1.0, Math.abs(m[0][0])))
				return null;
			double[] t = m[col]; m[col] = m[piv]; m[piv] = t;
			double tv = v[col]; v[col] = v[piv]; v[piv] = tv;
			for (int r = col + 1; r < n; r++) {
				double fct = m[r][col] / m[col][col];
				for (int k = col; k < n; k++)
					m[r][k] -= fct * m[col][k];
				v[r] -= fct * v[col];
			}
		}
		double[] x = new double[n];
		for (int i = n - 1; i >= 0; i--) {
			double sum = v[i];
			for (int k = i + 1; k < n; k++)
				sum -= m[i][k] * x[k];
			x[i] = sum / m[i][i];
		}
		return x;
	}
}
