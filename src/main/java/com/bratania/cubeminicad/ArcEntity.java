package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;
import com.bratania.cubebasedefs.Point3D;

import geometry.ArcData;
import geometry.ArcShape;
import geometry.CircleData;

/**
 * Entity type 4: a circular arc through three vertices (start, a point on the arc, end). The
 * arc runs from the start to the end through the middle point.
 */
public class ArcEntity extends FixedShape implements CadArc {

	public static final int TYPE = 4;

	public ArcEntity(final CadDocument owner) {
		super(owner, TYPE, 3, "Arc");
	}

	/** Centre, radius, start/end angles (radians) and direction; null without three vertices. */
	public final ArcData getArcData() {
		final PointList v = getVerticesOrdered();
		if (v.size() < 3) {
			return null;
		}
		final Point3D p1 = v.get(0).mCoords;
		final Point3D p2 = v.get(1).mCoords;
		final Point3D p3 = v.get(2).mCoords;
		final double ax = p1.getX(), ay = p1.getY();
		final double bx = p2.getX(), by = p2.getY();
		final double cx = p3.getX(), cy = p3.getY();
		final double d = 2.0 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
		if (Math.abs(d) < 1e-12) {
			return null;
		}
		final double a2 = ax * ax + ay * ay, b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
		final double ux = (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d;
		final double uy = (a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d;
		final ArcData data = new ArcData();
		data.center = new Point3D(ux, uy, p1.getZ());
		data.radius = Math.hypot(ax - ux, ay - uy);
		data.sAngleRad = Math.atan2(ay - uy, ax - ux);
		data.eAngleRad = Math.atan2(cy - uy, cx - ux);
		// Clockwise when the middle point lies right of the chord start->end.
		data.inverted = ((cx - ax) * (by - ay) - (cy - ay) * (bx - ax)) > 0.0;
		return data;
	}

	/** The arc as the drawers take it (angles in radians, counter-clockwise); null without three vertices. */
	public final geometry.ArcParams getArcParams() {
		final ArcData data = getArcData();
		if (data == null) {
			return null;
		}
		final geometry.ArcParams arc = new geometry.ArcParams();
		arc.center = new com.bratania.stxbasenative.swig.Point2DNative(data.center.getX(), data.center.getY());
		arc.radius = data.radius;
		arc.sAngleRad = data.sAngleRad;
		arc.eAngleRad = data.eAngleRad;
		arc.inverted = data.inverted;
		arc.dataIsOk = true;
		return arc;
	}

	@Override
	public final CircleData getCircle() {
		final ArcData data = getArcData();
		return (data != null) ? new CircleData(data.center, data.radius) : null;
	}

	public final ArcShape getArcShape() {
		final ArcData data = getArcData();
		if (data == null) {
			return null;
		}
		return data.inverted
				? new ArcShape(data.center, data.radius, data.eAngleRad, data.sAngleRad)
				: new ArcShape(data.center, data.radius, data.sAngleRad, data.eAngleRad);
	}

	public final Point3D getCenter() {
		final ArcData data = getArcData();
		return (data != null) ? data.center : null;
	}

	public final double getRadius() {
		final ArcData data = getArcData();
		return (data != null) ? data.radius : 0.0;
	}

	/** True when the point's direction from the centre lies within the arc's sweep. */
	public final boolean isOnArc(final Point3D p) {
		final ArcShape shape = getArcShape();
		return (shape != null) && shape.isOnArc(1e-05, p);
	}

	@Override
	public double computeLength() {
		final ArcData data = getArcData();
		if (data == null) {
			return 0.0;
		}
		double sweep = data.inverted ? data.sAngleRad - data.eAngleRad : data.eAngleRad - data.sAngleRad;
		while (sweep < 0.0) {
			sweep += 2.0 * Math.PI;
		}
		return data.radius * sweep;
	}

	private PointList getVerticesOrdered() {
		final PointList list = new PointList();
		final VertexCursor cur = new VertexCursor(this, true);
		while (cur.hasNext()) {
			list.add(cur.next());
		}
		return list;
	}

	/**
	 * Points along the arc from its first to its last vertex, one at least every 5 degrees of
	 * sweep, at the height of the first vertex; null without arc data.
	 */
	public final Point3D[] getVertexArray() {
		final ArcData data = getArcData();
		if (data == null) {
			return null;
		}
		double sweep = data.inverted ? data.sAngleRad - data.eAngleRad : data.eAngleRad - data.sAngleRad;
		while (sweep < 0.0) {
			sweep += 2.0 * Math.PI;
		}
		final int steps = Math.max(2, (int) Math.ceil(Math.toDegrees(sweep) / 5.0));
		final Point3D[] pts = new Point3D[steps + 1];
		for (int i = 0; i <= steps; i++) {
			final double a = data.sAngleRad + (data.inverted ? -sweep : sweep) * i / steps;
			pts[i] = new Point3D(data.center.getX() + data.radius * Math.cos(a),
					data.center.getY() + data.radius * Math.sin(a), data.center.getZ());
		}
		return pts;
	}
}
