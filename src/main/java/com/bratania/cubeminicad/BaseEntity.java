package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;
import com.bratania.CAD.SegmentChain;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.bounds.Bounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every CAD entity. Type codes: 2 polyline (subtypes 0/1 polylines, 2..4 figures),
 * 3 circle, 4 arc, 5 raster image, 6 vertex group (triangle), 7 TIN.
 */
public abstract class BaseEntity implements CadElement, EntityItem, Iterable<CadElement> {

	/** Info flag bit that marks an entity as selected. */
	public static final int FLAG_SELECTED = 0x8000000;

	public abstract long getId();
	public abstract int getEntityType();
	public abstract int getSubType();
	public abstract int getInfoFlags();
	public abstract boolean isAlive();
	public abstract Bounds getBounds();
	public abstract CadDocument getDocument();
	public abstract void setFlagBit27(boolean enable);
	public abstract boolean convertToPolyline(boolean requestLogCommit);
	public abstract void delete();
	public abstract BaseEntity clone();
	public abstract boolean contains(Point3D pnt);
	public abstract EntityVertex getFirstVertex();
	public abstract EntityVertex getLastVertex();
	public abstract SnapResult getSnaps(SnapResult snaps);
	public abstract NearestSnap getNearestSnap(Point3D refPnt);
	public abstract SegmentChain getSegments(boolean reversed);
	public abstract PointList getVertices(boolean ordered);
	public abstract PointList getVertexList(boolean ordered);
	public abstract SnapResult findIntersectionSnaps(BaseEntity other, SnapResult snaps);
	public abstract EntityVertex insertVertexAt(int ordering, Point3D coords);
	public abstract String getDisplayName();
	public abstract double computeLength();

	public final String getEntityName() {
		return getDisplayName();
	}

	public final int getTypeId() {
		return getEntityType();
	}

	public final int getSubTypeId() {
		return getSubType();
	}

	/** Length (perimeter of closed figures, circumference of circles). */
	public double getLength() {
		return computeLength();
	}

	/** Enclosed area of a vertex figure (shoelace formula, in XY); 0 for other entities. */
	public double getArea() {
		if (!hasVertexGeometry()) {
			return 0.0;
		}
		final PointList v = getVertexList(true);
		final int n = v.size();
		if (n < 3) {
			return 0.0;
		}
		double twice = 0.0;
		for (int i = 0; i < n; i++) {
			final Point3D a = v.get(i).mCoords;
			final Point3D b = v.get((i + 1) % n).mCoords;
			twice += a.getX() * b.getY() - b.getX() * a.getY();
		}
		return Math.abs(twice) / 2.0;
	}

	/** True for entities drawn from their vertex list (polylines, triangles). */
	public boolean hasVertexGeometry() {
		final int type = getEntityType();
		return (type == 2) || (type == 6);
	}

	@Override
	public int getType() {
		return getEntityType();
	}

	/** The entity type (1 point, 2 polyline, 3 circle, 4 arc, 5 image, 6 vertex group). */
	public final int getEntityKind() {
		return getEntityType();
	}

	/** The subtype (a polyline's figure, a circle's construction). */
	public final int getKind() {
		return getSubType();
	}

	/** The entity's extent (its bounds). */
	public Bounds getLimits() {
		return getBounds();
	}

	public final boolean isSelected() {
		return (getInfoFlags() & FLAG_SELECTED) != 0;
	}

	public final void setSelected(final boolean selected) {
		setFlagBit27(selected);
	}

	/** Drops the entity from a selection: it is no longer marked selected. */
	public void destroy() {
		setSelected(false);
	}

	// Snap points for the near point search (SnapCollector): only the types enabled in the
	// collector's mask, within its search radius of the pointer.

	/** The entity's vertices in order, with the closing vertex repeated when it is closed. */
	private List<Point3D> snapOutline() {
		final List<Point3D> pts = new ArrayList<>();
		for (final EntityVertex v : getVertices(true))
			pts.add(v.getCoords(false));
		if (pts.size() > 2 && (this instanceof CadEntity) && ((CadEntity) this).isClosed())
			pts.add(pts.get(0));
		return pts;
	}

	/** The point at parameter t (0..1) of a-b, the height interpolated. */
	private static Point3D onSegment(final Point3D a, final Point3D b, final double t) {
		return new Point3D(a.getX() + t * (b.getX() - a.getX()), a.getY() + t * (b.getY() - a.getY()),
				a.getZ() + t * (b.getZ() - a.getZ()));
	}

	/** The parameter of p's projection on the line a-b (unbounded; NaN for a zero segment). */
	private static double projection(final Point3D p, final Point3D a, final Point3D b) {
		final double ux = b.getX() - a.getX();
		final double uy = b.getY() - a.getY();
		final double len2 = ux * ux + uy * uy;
		if (len2 <= 0)
			return Double.NaN;
		return ((p.getX() - a.getX()) * ux + (p.getY() - a.getY()) * uy) / len2;
	}

	private static void offer(final SnapCollector c, final SnapType type, final Point3D p, final PointPosition where) {
		final double d2 = c.m_oPointerRealPosNew.distance2_2D(p.getX(), p.getY());
		if (d2 <= c.m_dSearchRadiusReal2)
			c.addNearPoint(true, c.createSnap(type, Math.sqrt(d2), where));
	}

	/**
	 * Adds this entity's snap points near the pointer to the collector: vertices (eEndPoint or
	 * eVertex), segment midpoints (eMidPoint), the nearest point of a segment (eNearest) and the
	 * foot of the perpendicular from the reference point (ePerpendicular).
	 */
	public void collectSnaps(final SnapCollector c) {
		final Point3D pos = c.m_oPointerRealPosNew;
		if (pos == null || !isAlive() || !hasVertexGeometry())
			return;
		final int mask = c.m_iSNAP;
		if (SnapType.isAnySnapActive(mask, SnapType.eEndPoint, SnapType.eVertex)) {
			final SnapType type = SnapType.eEndPoint.isEnabledIn(mask) ? SnapType.eEndPoint : SnapType.eVertex;
			for (final EntityVertex v : getVertices(true))
				offer(c, type, v.getCoords(false), new PointPosition(v));
		}
		final List<Point3D> pts = snapOutline();
		final Point3D ref = (c.m_oReferencePoint != null) ? c.m_oReferencePoint.getPoint() : null;
		for (int i = 0; i + 1 < pts.size(); i++) {
			final Point3D a = pts.get(i);
			final Point3D b = pts.get(i + 1);
			if (SnapType.eMidPoint.isEnabledIn(mask)) {
				final Point3D m = onSegment(a, b, 0.5);
				offer(c, SnapType.eMidPoint, m, new ReferencePoint(m));
			}
			if (SnapType.eNearest.isEnabledIn(mask)) {
				final double t = projection(pos, a, b);
				if (!Double.isNaN(t)) {
					final Point3D n = onSegment(a, b, Math.max(0.0, Math.min(1.0, t)));
					offer(c, SnapType.eNearest, n, new ReferencePoint(n));
				}
			}
			if (ref != null && SnapType.ePerpendicular.isEnabledIn(mask)) {
				final double t = projection(ref, a, b);
				if (!Double.isNaN(t) && t >= 0.0 && t <= 1.0) {
					final Point3D f = onSegment(a, b, t);
					offer(c, SnapType.ePerpendicular, f, new ReferencePoint(f));
				}
			}
		}
	}

	/**
	 * Adds the crossings of this entity's segments with the other's (with itself: of segments
	 * that do not share a vertex) near the pointer as eIntersection snaps.
	 */
	public void collectIntersections(final BaseEntity other, final SnapCollector c) {
		if (other == null || c.m_oPointerRealPosNew == null || !SnapType.eIntersection.isEnabledIn(c.m_iSNAP)
				|| !hasVertexGeometry() || !other.hasVertexGeometry())
			return;
		final List<Point3D> p1 = snapOutline();
		final List<Point3D> p2 = (other == this) ? p1 : other.snapOutline();
		for (int i = 0; i + 1 < p1.size(); i++) {
			for (int j = (other == this) ? i + 2 : 0; j + 1 < p2.size(); j++) {
				if (other == this && i == 0 && j + 2 == p2.size() && p1.size() > 3
						&& p1.get(0).distance2D(p1.get(p1.size() - 1)) == 0)
					continue;
				final Point3D a = p1.get(i);
				final Point3D b = p1.get(i + 1);
				final Point3D q = p2.get(j);
				final Point3D r = p2.get(j + 1);
				final double rx = b.getX() - a.getX();
				final double ry = b.getY() - a.getY();
				final double sx = r.getX() - q.getX();
				final double sy = r.getY() - q.getY();
				final double den = rx * sy - ry * sx;
				if (Math.abs(den) < 1e-12)
					continue;
				final double t = ((q.getX() - a.getX()) * sy - (q.getY() - a.getY()) * sx) / den;
				final double u = ((q.getX() - a.getX()) * ry - (q.getY() - a.getY()) * rx) / den;
				if (t < 0 || t > 1 || u < 0 || u > 1)
					continue;
				final Point3D x = onSegment(a, b, t);
				offer(c, SnapType.eIntersection, x, new ReferencePoint(x));
			}
		}
	}
}
