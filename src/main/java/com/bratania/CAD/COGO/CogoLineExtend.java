/*
 * Moves one end vertex of a single picked open polyline to the picked point's projection onto the
 * line of its end segment, which lengthens or shortens the line. The end nearer the picked point
 * is chosen, and apply() runs after the base command has collected the entity and one point.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.CAD.PointList;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.EntityVertex;

/**
 * Extends (or trims) the end of an open polyline nearest to the picked point along its end
 * segment, up to the point's projection on that segment's line.
 */
public class CogoLineExtend extends CogoEntitiesEdit {

	public CogoLineExtend(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected boolean singleEntity() {
		return true;
	}

	@Override
	public boolean acceptsEntity(final EntityItem entity) {
		// Closed polylines have no free end, so they are refused at selection.
		return entity instanceof CadEntity && !((CadEntity) entity).isClosed();
	}

	@Override
	protected int pointCount() {
		return 1;
	}

	@Override
	protected String getPrompt(final int index) {
		return "Select the point to extend to";
	}

	@Override
	protected String apply() {
		final CadEntity entity = mEntities.get(0);
		final PointList vertices = entity.getVertices(true);
		final int n = vertices.size();
		if (n < 2)
			return "The line cannot be extended";
		final Point3D p = mPoints.get(0);
		final Point3D first = vertices.get(0).getCoords(true);
		final Point3D last = vertices.get(n - 1).getCoords(true);
		// A tie in distance goes to the last vertex.
		final boolean atEnd = p.distance2D(last) <= p.distance2D(first);
		final EntityVertex end = atEnd ? vertices.get(n - 1) : vertices.get(0);
		// a is the vertex next to the chosen end, so a-b points outward along the end segment.
		final Point3D a = (atEnd ? vertices.get(n - 2) : vertices.get(1)).getCoords(true);
		final Point3D b = end.getCoords(true);
		final double len = a.distance2D(b);
		if (len <= 0)
			return "The line cannot be extended";
		// The projection of p on the unbounded line a-b; the height follows the segment's slope.
		final double t = ((p.getX() - a.getX()) * (b.getX() - a.getX()) + (p.getY() - a.getY()) * (b.getY() - a.getY())) / (len * len);
		// t is measured from a in segment lengths: 1 keeps the end, above 1 extends and between 0
		// and 1 trims, while t <= 0 would put the end at or behind a and is refused. Example:
		// a=(0,0), b=(10,0) and p=(15,3) give t=1.5 and a new end at (15,0).
		if (t <= 0)
			return "The line cannot be extended";
		final Point3D np = new Point3D(a.getX() + t * (b.getX() - a.getX()), a.getY() + t * (b.getY() - a.getY()),
				a.getZ() + t * (b.getZ() - a.getZ()));
		if (end.setCoords(np)) {
			end.commit(false);
			entity.invalidateBounds();
			entity.commit();
		}
		// (t - 1) * len is the change in length, negative for a trim; the example above reports
		// 5.000 m.
		return "Line extended by " + String.format(java.util.Locale.US, "%.3f m", (t - 1) * len);
	}
}
