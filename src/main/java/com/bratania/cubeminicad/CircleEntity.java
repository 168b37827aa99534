package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.Intersection;
import com.bratania.cubebasedefs.Point3D;

import java.util.ArrayList;
import java.util.List;

import geometry.ArcShape;
import geometry.CircleData;
import geometry.CircleShape;

/** Entity type 3: a circle, given by its centre (vertex 1) and a point on it (vertex 2). */
public class CircleEntity extends FixedShape implements CadCircle {

	public static final int TYPE = 3;

	public CircleEntity(final CadDocument owner) {
		super(owner, TYPE, 2, "Circle");
	}

	public final Point3D getCenter() {
		final EntityVertex first = firstVertex();
		return (first != null) ? first.mCoords : null;
	}

	/** Copies the centre into outCenter and returns the radius (0 while a vertex is missing). */
	public final double getCenterAndRadius(final Point3D outCenter) {
		final Point3D center = getCenter();
		if (center != null) {
			outCenter.set(center);
		}
		return getRadius();
	}

	/** Distance from the centre to the second vertex; 0 while it is missing. */
	public final double getRadius() {
		final EntityVertex first = firstVertex();
		final EntityVertex last = lastVertex();
		if ((first == null) || (last == null) || (first == last)) {
			return 0.0;
		}
		return first.mCoords.distance2D(last.mCoords);
	}

	@Override
	public double computeLength() {
		return 2.0 * Math.PI * getRadius();
	}

	@Override
	public final CircleData getCircle() {
		final Point3D center = getCenter();
		return (center != null) ? new CircleData(center, getRadius()) : null;
	}

	/** The area of the disc. */
	@Override
	public double getArea() {
		final double r = getRadius();
		return Math.PI * r * r;
	}

	public final CircleShape getCircleShape() {
		final Point3D center = getCenter();
		return (center != null) ? new CircleShape(center, getRadius()) : null;
	}

	/** Adds the points where the circle meets the arc's circle. */
	public final void intersectWithArc(final ArcEntity arc, final SnapResult snaps) {
		final CircleShape shape = getCircleShape();
		final ArcShape arcShape = arc.getArcShape();
		if ((shape == null) || (arcShape == null)) {
			return;
		}
		for (final SnapPoint snapPoint : intersect(shape.getCenter(), shape.getRadius(),
				arcShape.getCenter(), arcShape.getRadius())) {
			final Intersection intersection = snapPoint.getIntersection();
			intersection.setSource(1, this);
			intersection.setSource(2, arc);
			final boolean onArc = arcShape.isOnArc(1e-05, intersection.getPoint());
			final SnapType type = onArc ? SnapType.eIntersection : SnapType.eIntersProjected;
			if (type.isEnabledIn(snaps.m_iSNAP)) {
				intersection.setProjected(2, !onArc);
				snaps.addSnap(this, snapPoint, type);
			}
		}
	}

	public static List<SnapPoint> intersectCircles(final CircleShape a, final CircleShape b) {
		return intersect(a.getCenter(), a.getRadius(), b.getCenter(), b.getRadius());
	}

	/** Intersections of the two arcs' full circles; callers check which lie on the arcs. */
	public static List<SnapPoint> intersectArcs(final ArcShape a, final ArcShape b) {
		return intersect(a.getCenter(), a.getRadius(), b.getCenter(), b.getRadius());
	}

	/** The 0, 1 or 2 points common to two circles in the XY plane (Z of the first centre). */
	static List<SnapPoint> intersect(final Point3D c1, final double r1, final Point3D c2, final double r2) {
		final List<SnapPoint> result = new ArrayList<>(2);
		final double dx = c2.getX() - c1.getX();
		final double dy = c2.getY() - c1.getY();
		final double d = Math.hypot(dx, dy);
		if ((d < 1e-12) || (d > r1 + r2 + 1e-9) || (d < Math.abs(r1 - r2) - 1e-9)) {
			return result;
		}
		final double a = (r1 * r1 - r2 * r2 + d * d) / (2.0 * d);
		final double h = Math.sqrt(Math.max(0.0, r1 * r1 - a * a));
		final double mx = c1.getX() + a * dx / d;
		final double my = c1.getY() + a * dy / d;
		result.add(new SnapPoint(new Intersection(new Point3D(mx + h * dy / d, my - h * dx / d, c1.getZ()))));
		if (h > 1e-12) {
			result.add(new SnapPoint(new Intersection(new Point3D(mx - h * dy / d, my + h * dx / d, c1.getZ()))));
		}
		return result;
	}

	/**
	 * Parameters t (point = a + t(b - a)) where the line through a and b meets the circle in the
	 * XY plane.
	 */
	static double[] lineCircleParams(final Point3D a, final Point3D b, final Point3D center, final double radius) {
		final double dx = b.getX() - a.getX();
		final double dy = b.getY() - a.getY();
		final double fx = a.getX() - center.getX();
		final double fy = a.getY() - center.getY();
		final double qa = dx * dx + dy * dy;
		if (qa < 1e-24) {
			return new double[0];
		}
		final double qb = 2.0 * (fx * dx + fy * dy);
		final double qc = fx * fx + fy * fy - radius * radius;
		final double disc = qb * qb - 4.0 * qa * qc;
		if (disc < 0.0) {
			return new double[0];
		}
		if (disc == 0.0) {
			return new double[]{-qb / (2.0 * qa)};
		}
		final double s = Math.sqrt(disc);
		return new double[]{(-qb - s) / (2.0 * qa), (-qb + s) / (2.0 * qa)};
	}

	/**
	 * The circle as a closed ring of segments clockwise from east (72 when segments is not
	 * positive; the first point repeated last), at the centre's height; null without a centre.
	 */
	public final Point3D[] getVertexArray(final int segments) {
		final Point3D center = getCenter();
		if (center == null) {
			return null;
		}
		final int n = (segments > 0) ? segments : 72;
		final double r = getRadius();
		final Point3D[] pts = new Point3D[n + 1];
		for (int i = 0; i <= n; i++) {
			final double a = -2.0 * Math.PI * (i % n) / n;
			pts[i] = new Point3D(center.getX() + r * Math.cos(a), center.getY() + r * Math.sin(a), center.getZ());
		}
		return pts;
	}
}
