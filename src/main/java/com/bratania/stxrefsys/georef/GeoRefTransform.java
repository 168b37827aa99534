package com.bratania.stxrefsys.georef;

import com.bratania.cubebasedefs.Point2D;

import transform.TransformParams;

/**
 * Affine plane transformation x' = a x + b y + c, y' = d x + e y + f.
 */
public class GeoRefTransform {
	protected double a = 1, b, c, d, e = 1, f;

	/** Applies the transformation to {@code src} and stores the result in {@code out}. */
	public void transform(Point2D src, Point2D out) {
		double x = src.getX(), y = src.getY();
		out.setX(a * x + b * y + c);
		out.setY(d * x + e * y + f);
	}

	/** The coefficients as {@link TransformParams}. */
	public GeoRefData getGeoRefData() {
		TransformParams p = new TransformParams();
		p.a = a;
		p.b = b;
		p.c = c;
		p.d = d;
		p.e = e;
		p.f = f;
		return new GeoRefData(p);
	}
}
