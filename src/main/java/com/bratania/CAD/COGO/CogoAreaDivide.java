/*
 * Takes one closed polyline and two picked points, and clips its vertex list twice against the
 * line through them, once for each sign of the side value. If both clipped lists keep at least
 * three vertices, they become two new closed polylines on the original's layer with its style. The
 * original is then deleted, and the message reports both areas. Every failure returns a message
 * before anything is deleted.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Divides a closed polyline (an area) in two along the line through two picked points: the
 * parts on either side of the line become two new closed polylines and the original is deleted.
 */
public class CogoAreaDivide extends CogoEntitiesEdit {

	public CogoAreaDivide(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected boolean singleEntity() {
		return true;
	}

	@Override
	public boolean acceptsEntity(final EntityItem entity) {
		return entity instanceof CadEntity && ((CadEntity) entity).isClosed();
	}

	@Override
	protected String getSelectPrompt() {
		return "Select the area to divide";
	}

	@Override
	protected int pointCount() {
		return 2;
	}

	@Override
	protected String getPrompt(final int index) {
		return index == 0 ? "Select the first point of the dividing line" : "Select the second point of the dividing line";
	}

	@Override
	protected String apply() {
		final CadEntity entity = mEntities.get(0);
		final List<Point3D> pts = coords(entity);
		final Point3D a = mPoints.get(0);
		final Point3D b = mPoints.get(1);
		// Fewer than three vertices encloses no area, and two picks at the same plan position give
		// no line to divide along.
		if (pts.size() < 3 || a.distance2D(b) <= 0)
			return "The area cannot be divided";
		// The two calls differ only in sign, so a vertex whose side value is exactly 0 lies on the
		// line and goes into both parts.
		final List<Point3D> right = clip(pts, a, b, 1.0);
		final List<Point3D> left = clip(pts, a, b, -1.0);
		// A line that misses the area leaves every vertex on one side, so the other part gets
		// fewer than three vertices.
		if (right.size() < 3 || left.size() < 3)
			return "The line does not cross the area";
		final CadEntity e1 = newPolyline(entity.getDocument(), right, true, entity.getLayerId());
		final CadEntity e2 = newPolyline(entity.getDocument(), left, true, entity.getLayerId());
		if (e1 == null || e2 == null)
			return "The area cannot be divided";
		copyStyle(entity, e1);
		copyStyle(entity, e2);
		// The original is deleted only after its style has been copied to both parts.
		entity.delete();
		// The areas come from the clipped vertex lists, not from the new entities.
		return "Areas: " + format(area(right)) + " + " + format(area(left));
	}

	/** The part of the polygon on one side of the line a-b (sign 1: right, -1: left), Sutherland-Hodgman. */
	private static List<Point3D> clip(final List<Point3D> poly, final Point3D a, final Point3D b, final double sign) {
		final List<Point3D> out = new ArrayList<>();
		final int n = poly.size();
		for (int i = 0; i < n; i++) {
			final Point3D p = poly.get(i);
			// The modulo pairs the last vertex with the first, so the closing edge is clipped too.
			final Point3D q = poly.get((i + 1) % n);
			final double sp = sign * side(a, b, p);
			final double sq = sign * side(a, b, q);
			if (sp >= 0)
				out.add(p);
			// An edge adds a crossing only when its ends have strictly opposite signs; for example
			// sp = 2 and sq = -1 give the parameter 2 / (2 + 1) = 2/3 from p towards q.
			if ((sp > 0 && sq < 0) || (sp < 0 && sq > 0))
				out.add(lerp(p, q, sp / (sp - sq)));
		}
		return out;
	}

	private static double area(final List<Point3D> poly) {
		double s = 0;
		for (int i = 0; i < poly.size(); i++) {
			final Point3D p = poly.get(i);
			final Point3D q = poly.get((i + 1) % poly.size());
			// Shoelace sum; for the unit square (0,0), (1,0), (1,1), (0,1) it is 0 + 1 + 1 + 0 =
			// 2, so the area is 1, and the absolute value makes it the same in either winding.
			s += p.getX() * q.getY() - q.getX() * p.getY();
		}
		return Math.abs(s) / 2.0;
	}

	private static String format(final double area) {
		// Locale.US keeps a dot as the decimal separator whatever the device locale, so 12.5
		// prints as "12.500 m²".
		return String.format(java.util.Locale.US, "%.3f m\u00b2", area);
	}
}
