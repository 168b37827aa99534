// Stand-in for the coordconvert JNI library: the tilt-geometry solver of the house corner.
package com.pellatec.coordconvert;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the point a pole's tip rests on (a house corner the pole can't stand upright over) from
 * antenna positions taken with the pole tilted about it: the point at the antenna height from
 * every position, by least squares on WGS84 Earth-centred coordinates.
 */
public class CTiltPosition_Geometry {

	private final List<TiltPoint_Sensor> mPoints = new ArrayList<>();
	private double mAntennaHeight;

	public void SetAntennaHeight(double height) {
		mAntennaHeight = height;
	}

	public void Clear() {
		mPoints.clear();
	}

	public void AddPoint(TiltPoint_Sensor point) {
		mPoints.add(point);
	}

	public int GetPointCount() {
		return mPoints.size();
	}

	/** True when the antenna is at least dThreshold (m, grid) from every position added: the tilts must differ. */
	public boolean IsConform(TiltPoint_Sensor point, double dThreshold) {
		final xyhCoord p = point.getXyh();
		for (TiltPoint_Sensor q : mPoints) {
			final xyhCoord o = q.getXyh();
			if (Math.sqrt(sq(p.getDx() - o.getDx()) + sq(p.getDy() - o.getDy()) + sq(p.getDh() - o.getDh())) < dThreshold)
				return false;
		}
		return true;
	}

	/**
	 * The pole tip into out (degrees, m) and its quality into state; false with fewer than four
	 * positions or when the solution does not converge.
	 */
	public boolean HouseCornerCalculate(BLHCoord out, TiltPoint_State state) {
		final int n = mPoints.size();
		if (n < 4 || !(mAntennaHeight > 0))
			return false;
		final double[][] p = new double[n][];
		final double[] c = new double[3];
		for (int i = 0; i < n; i++) {
			final BLHCoord b = mPoints.get(i).getBLH();
			p[i] = toEcef(b.getDLatitude(), b.getDLongitude(), b.getDAltitude());
			for (int k = 0; k < 3; k++)
				c[k] += p[i][k] / n;
		}
		// start below the mean antenna position by the antenna height
		final double[] up = up(toGeodetic(c));
		for (int k = 0; k < 3; k++)
			c[k] -= up[k] * mAntennaHeight;
		double[][] q = null;
		double rms = 0;
		for (int it = 0; it < 50; it++) {
			final double[][] nm = new double[3][3];
			final double[] rhs = new double[3];
			double ss = 0;
			for (int i = 0; i < n; i++) {
				final double[] d = { p[i][0] - c[0], p[i][1] - c[1], p[i][2] - c[2] };
				final double len = Math.sqrt(sq(d[0]) + sq(d[1]) + sq(d[2]));
				final double r = len - mAntennaHeight;
				ss += r * r;
				for (int a = 0; a < 3; a++) {
					final double ja = -d[a] / len;
					rhs[a] -= ja * r;
					for (int b = 0; b < 3; b++)
						nm[a][b] += ja * -d[b] / len;
				}
			}
			q = inverse(nm);
			if (q == null)
				return false;
			double step = 0;
			for (int a = 0; a < 3; a++) {
				final double dc = q[a][0] * rhs[0] + q[a][1] * rhs[1] + q[a][2] * rhs[2];
				c[a] += dc;
				step += dc * dc;
			}
			rms = Math.sqrt(ss / n);
			if (step < 1e-12)
				break;
		}
		final double[] blh = toGeodetic(c);
		out.setDLatitude(blh[0]);
		out.setDLongitude(blh[1]);
		out.setDAltitude(blh[2]);
		// dilution of precision in the local east, north, up frame
		final double la = Math.toRadians(blh[0]), lo = Math.toRadians(blh[1]);
		final double[][] enu = { { -Math.sin(lo), Math.cos(lo), 0 },
				{ -Math.sin(la) * Math.cos(lo), -Math.sin(la) * Math.sin(lo), Math.cos(la) }, up(blh) };
		final double[] dq = new double[3];
		for (int r = 0; r < 3; r++)
			for (int a = 0; a < 3; a++)
				for (int b = 0; b < 3; b++)
					dq[r] += enu[r][a] * q[a][b] * enu[r][b];
		state.setDRMS(rms);
		state.setDHDOP(Math.sqrt(dq[0] + dq[1]));
		state.setDVDOP(Math.sqrt(dq[2]));
		return true;
	}

	private static double sq(double v) {
		return v * v;
	}

	private static double[] up(double[] blh) {
		final double la = Math.toRadians(blh[0]), lo = Math.toRadians(blh[1]);
		return new double[] { Math.cos(la) * Math.cos(lo), Math.cos(la) * Math.sin(lo), Math.sin(la) };
	}

	private static double[] toEcef(double latDeg, double lonDeg, double h) {
		return GeoMath.toEcef(GeoMath.WGS84_A, 1 / GeoMath.WGS84_INVF, Math.toRadians(latDeg), Math.toRadians(lonDeg), h);
	}

	/** Latitude, longitude (degrees) and height of an earth-centred point on WGS84. */
	private static double[] toGeodetic(double[] x) {
		final double[] blh = GeoMath.fromEcef(GeoMath.WGS84_A, 1 / GeoMath.WGS84_INVF, x[0], x[1], x[2]);
		return new double[] { Math.toDegrees(blh[0]), Math.toDegrees(blh[1]), blh[2] };
	}

	private static double[][] inverse(double[][] m) {
		final double det = m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1]) - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
				+ m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
		if (Math.abs(det) < 1e-15)
			return null;
		final double[][] r = new double[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++) {
				final int i1 = (j + 1) % 3, i2 = (j + 2) % 3, j1 = (i + 1) % 3, j2 = (i + 2) % 3;
				r[i][j] = (m[i1][j1] * m[i2][j2] - m[i1][j2] * m[i2][j1]) / det;
			}
		return r;
	}
}
