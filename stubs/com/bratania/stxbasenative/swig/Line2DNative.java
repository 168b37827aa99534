// Stands in for the SWIG wrapper of Line2D in the vendor's native geometry library (stxbasenative).
package com.bratania.stxbasenative.swig;

/**
 * A straight plane line through an origin with a unit direction (x east, y north). Deltas are
 * signed distances along the direction; lateral and normal distances are positive to the right
 * of the direction. A line made without two distinct points is undefined: its methods answer
 * false or NaN.
 */
public class Line2DNative {
	private double mX0 = Double.NaN, mY0 = Double.NaN;
	private double mUx = Double.NaN, mUy = Double.NaN;

	public Line2DNative() {
	}

	public Line2DNative(Point2DNative a, Point2DNative b) {
		From2P(a, b);
	}

	/** The line from a towards b; false (line undefined) when the points coincide or are invalid. */
	public boolean From2P(Point2DNative a, Point2DNative b) {
		mX0 = mY0 = mUx = mUy = Double.NaN;
		if (a == null || b == null)
			return false;
		double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
		double len = Math.hypot(dx, dy);
		if (!(len > 0) || Double.isInfinite(len))
			return false;
		mX0 = a.getX();
		mY0 = a.getY();
		mUx = dx / len;
		mUy = dy / len;
		return true;
	}

	private boolean isDefined() {
		return !Double.isNaN(mUx) && !Double.isNaN(mX0);
	}

	/** Foot of the perpendicular from (x, y) into out; false when the line or the point is undefined. */
	public boolean ProjectPoint(double x, double y, Point2DNative out) {
		if (!isDefined() || Double.isNaN(x) || Double.isNaN(y))
			return false;
		double t = (x - mX0) * mUx + (y - mY0) * mUy;
		out.setX(mX0 + t * mUx);
		out.setY(mY0 + t * mUy);
		return true;
	}

	public boolean ProjectPoint(Point2DNative p, Point2DNative out) {
		return p != null && ProjectPoint(p.getX(), p.getY(), out);
	}

	/** The point delta along the direction from {@code from} (which need not lie on the line). */
	public boolean PtFromDelta(Point2DNative from, double delta, Point2DNative out) {
		if (!isDefined() || from == null || !from.isValid2D() || Double.isNaN(delta))
			return false;
		double x = from.getX() + delta * mUx, y = from.getY() + delta * mUy;
		out.setX(x);
		out.setY(y);
		return true;
	}

	/** Signed distance along the direction from p1 to p2 (their projections); NaN when undefined. */
	public double DeltaFromPtsOnLine(Point2DNative p1, Point2DNative p2) {
		if (!isDefined() || p1 == null || p2 == null)
			return Double.NaN;
		return (p2.getX() - p1.getX()) * mUx + (p2.getY() - p1.getY()) * mUy;
	}

	/** As {@link #DeltaFromPtsOnLine(Point2DNative, Point2DNative)}, into delta[0]. */
	public boolean DeltaFromPtsOnLine(Point2DNative p1, Point2DNative p2, double[] delta) {
		double d = DeltaFromPtsOnLine(p1, p2);
		delta[0] = d;
		return !Double.isNaN(d);
	}

	/** Shifts the line sideways by d (positive to the right of the direction). */
	public void TranslateLaterally(double d) {
		mX0 += d * mUy;
		mY0 -= d * mUx;
	}

	/** The point {@code in} shifted sideways by d into out (in and out may be the same object). */
	public void TranslateLaterally(double d, Point2DNative in, Point2DNative out) {
		double x = in.getX() + d * mUy, y = in.getY() - d * mUx;
		out.setX(x);
		out.setY(y);
	}

	/** Signed distance of p from the line, positive to the right of the direction. */
	public double PointNormalDistance(Point2DNative p) {
		if (!isDefined() || p == null)
			return Double.NaN;
		return (p.getX() - mX0) * mUy - (p.getY() - mY0) * mUx;
	}

	/**
	 * Clips the parallel to this line through pt with the rectangle: true with the entry and exit
	 * points (in direction order) when it crosses the rectangle.
	 */
	public boolean IntersectsRect(Point2DNative pt, Rect2DNative rect, Point2DNative out1, Point2DNative out2) {
		if (!isDefined() || pt == null || !pt.isValid2D() || rect == null)
			return false;
		double xMin = Double.POSITIVE_INFINITY, yMin = Double.POSITIVE_INFINITY;
		double xMax = Double.NEGATIVE_INFINITY, yMax = Double.NEGATIVE_INFINITY;
		Point2DNative v = new Point2DNative();
		for (int i = Rect2DNative.VtxBL; i <= Rect2DNative.VtxTL; i++) {
			rect.GetVertex(i, v);
			if (!v.isValid2D())
				return false;
			xMin = Math.min(xMin, v.getX());
			xMax = Math.max(xMax, v.getX());
			yMin = Math.min(yMin, v.getY());
			yMax = Math.max(yMax, v.getY());
		}
		double[] t = {Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY};
		if (!clip(pt.getX(), mUx, xMin, xMax, t) || !clip(pt.getY(), mUy, yMin, yMax, t))
			return false;
		out1.setX(pt.getX() + t[0] * mUx);
		out1.setY(pt.getY() + t[0] * mUy);
		out2.setX(pt.getX() + t[1] * mUx);
		out2.setY(pt.getY() + t[1] * mUy);
		return true;
	}

	/** Narrows t to where p + t * u lies in [min, max]; false when nothing is left. */
	private static boolean clip(double p, double u, double min, double max, double[] t) {
		if (u == 0)
			return p >= min && p <= max;
		double t1 = (min - p) / u, t2 = (max - p) / u;
		t[0] = Math.max(t[0], Math.min(t1, t2));
		t[1] = Math.min(t[1], Math.max(t1, t2));
		return t[0] <= t[1];
	}
}
