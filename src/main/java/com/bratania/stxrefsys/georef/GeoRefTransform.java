package com.bratania.stxrefsys.georef;

import com.bratania.cubebasedefs.Point2D;

import transform.TransformParams;

/**
 * Affine plane transformation x' = a x + d y + c, y' = b x + e y + f (a world file's lines A, D, B,
 * E, C, F are a, b, d, e, c, f).
 */
public class GeoRefTransform {
	protected double a = 1, b, c, d, e = 1, f;

	/** Applies the transformation to {@code src} and stores the result in {@code out}. */
	public void transform(Point2D src, Point2D out) {
		double x = src.getX(), y = src.getY();
		out.setX(a * x + d * y + c);
		out.setY(b * x + e * y + f);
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
