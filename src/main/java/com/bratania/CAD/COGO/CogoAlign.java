package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;

/**
 * Aligns the selected entities by pairs of points (a source point, then where it goes): one pair
 * moves them, two pairs also rotate them (the first pair stays matched, the direction of the
 * second follows), three pairs fit an affine transformation through all three.
 */
public class CogoAlign extends CogoEntitiesTransform {

	private int mPairs = 1;

	public CogoAlign(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	/** A second pair of points (rotation). */
	public void useSecondReference() {
		mPairs = Math.max(mPairs, 2);
	}

	/** A third pair of points (affine fit). */
	public void useThirdReference() {
		mPairs = 3;
	}

	@Override
	protected int pointCount() {
		return mPairs * 2;
	}

	@Override
	protected String getPrompt(final int index) {
		return ((index % 2) == 0 ? "Select source point " : "Select destination point ") + (index / 2 + 1);
	}

	@Override
	protected Point3D transform(final Point3D p) {
		final Point3D s1 = mPoints.get(0);
		final Point3D d1 = mPoints.get(1);
		if (mPairs == 1)
			return new Point3D(p.getX() + d1.getX() - s1.getX(), p.getY() + d1.getY() - s1.getY(), p.getZ());
		final Point3D s2 = mPoints.get(2);
		final Point3D d2 = mPoints.get(3);
		if (mPairs == 2) {
			final double a = Math.atan2(d2.getY() - d1.getY(), d2.getX() - d1.getX())
					- Math.atan2(s2.getY() - s1.getY(), s2.getX() - s1.getX());
			final double dx = p.getX() - s1.getX();
			final double dy = p.getY() - s1.getY();
			return new Point3D(d1.getX() + dx * Math.cos(a) - dy * Math.sin(a),
					d1.getY() + dx * Math.sin(a) + dy * Math.cos(a), p.getZ());
		}
		final Point3D s3 = mPoints.get(4);
		final Point3D d3 = mPoints.get(5);
		// x' = a x + b y + c, y' = d x + e y + f through the three pairs (Cramer's rule).
		final double det = s1.getX() * (s2.getY() - s3.getY()) - s1.getY() * (s2.getX() - s3.getX())
				+ (s2.getX() * s3.getY() - s3.getX() * s2.getY());
		if (Math.abs(det) < 1e-12)
			return null;
		final double[] cx = solve(s1, s2, s3, d1.getX(), d2.getX(), d3.getX(), det);
		final double[] cy = solve(s1, s2, s3, d1.getY(), d2.getY(), d3.getY(), det);
		return new Point3D(cx[0] * p.getX() + cx[1] * p.getY() + cx[2], cy[0] * p.getX() + cy[1] * p.getY() + cy[2], p.getZ());
	}

	/** The coefficients (a, b, c) of v = a x + b y + c through the three points' values. */
	private static double[] solve(final Point3D p1, final Point3D p2, final Point3D p3, final double v1, final double v2,
			final double v3, final double det) {
		final double a = (v1 * (p2.getY() - p3.getY()) - p1.getY() * (v2 - v3) + (v2 * p3.getY() - v3 * p2.getY())) / det;
		final double b = (p1.getX() * (v2 - v3) - v1 * (p2.getX() - p3.getX()) + (p2.getX() * v3 - p3.getX() * v2)) / det;
		final double c = (p1.getX() * (p2.getY() * v3 - p3.getY() * v2) - p1.getY() * (p2.getX() * v3 - p3.getX() * v2)
				+ v1 * (p2.getX() * p3.getY() - p3.getX() * p2.getY())) / det;
		return new double[]{a, b, c};
	}
}
