package com.bratania.stxrefsys.georef;

import java.util.ArrayList;
import java.util.List;

import transform.TransformData;

/**
 * Fits a plane transformation to control points by least squares: a similarity (Helmert,
 * 2 points or more) or an affine one (3 points or more), as the options say.
 */
public class GeoRefEntity extends GeoRefTransform {
	private final List<GeoRefPoint.PointPair> mPairs = new ArrayList<>();
	private GeoRefOptions mOptions = new GeoRefOptions();

	public void setOptions(GeoRefOptions options) {
		mOptions = options == null ? new GeoRefOptions() : options;
	}

	/** Adds a control point whose data is a {@link GeoRefPoint.PointPair} with both positions. */
	public void addPoint(GeoRefPoint point) {
		if (point != null && point.data instanceof GeoRefPoint.PointPair) {
			GeoRefPoint.PointPair p = (GeoRefPoint.PointPair) point.data;
			if (p.src != null && p.dst != null)
				mPairs.add(p);
		}
	}

	/** Fits the transformation; false (and the identity kept) when there are too few points. */
	public boolean compute() {
		return mOptions.calcMethod == GeoRefConstants.GFXROTTRSL_OPT_CALCMETHOD_AFFINE ? fitAffine() : fitHelmert();
	}

	/** The coefficients as {@link TransformData}. */
	public GeoRefData getTransformation() {
		TransformData t = new TransformData();
		t.a = a;
		t.b = b;
		t.c = c;
		t.d = d;
		t.e = e;
		t.f = f;
		return new GeoRefData(t);
	}

	private boolean fitAffine() {
		int n = mPairs.size();
		if (n < 3)
			return false;
		// normal equations of x' = a x + d y + c (and the same for y'), centred for stability
		double mx = 0, my = 0;
		for (GeoRefPoint.PointPair p : mPairs) {
			mx += p.src.getX();
			my += p.src.getY();
		}
		mx /= n;
		my /= n;
		double sxx = 0, sxy = 0, syy = 0, su = 0, sv = 0, sxu = 0, syu = 0, sxv = 0, syv = 0;
		for (GeoRefPoint.PointPair p : mPairs) {
			double x = p.src.getX() - mx, y = p.src.getY() - my, u = p.dst.getX(), v = p.dst.getY();
			sxx += x * x;
			sxy += x * y;
			syy += y * y;
			su += u;
			sv += v;
			sxu += x * u;
			syu += y * u;
			sxv += x * v;
			syv += y * v;
		}
		double det = sxx * syy - sxy * sxy;
		if (Math.abs(det) < 1e-12)
			return false;
		a = (sxu * syy - syu * sxy) / det;
		d = (syu * sxx - sxu * sxy) / det;
		b = (sxv * syy - syv * sxy) / det;
		e = (syv * sxx - sxv * sxy) / det;
		c = su / n - a * mx - d * my;
		f = sv / n - b * mx - e * my;
		return true;
	}

	private boolean fitHelmert() {
		int n = mPairs.size();
		if (n < 2)
			return false;
		double mx = 0, my = 0, mu = 0, mv = 0;
		for (GeoRefPoint.PointPair p : mPairs) {
			mx += p.src.getX();
			my += p.src.getY();
			mu += p.dst.getX();
			mv += p.dst.getY();
		}
		mx /= n;
		my /= n;
		mu /= n;
		mv /= n;
		double s = 0, pa = 0, pb = 0;
		for (GeoRefPoint.PointPair p : mPairs) {
			double x = p.src.getX() - mx, y = p.src.getY() - my, u = p.dst.getX() - mu, v = p.dst.getY() - mv;
			s += x * x + y * y;
			pa += x * u + y * v;
			pb += x * v - y * u;
		}
		if (s < 1e-12)
			return false;
		double ka = pa / s, kb = pb / s;
		a = ka;
		d = -kb;
		b = kb;
		e = ka;
		c = mu - a * mx - d * my;
		f = mv - b * mx - e * my;
		return true;
	}
}
