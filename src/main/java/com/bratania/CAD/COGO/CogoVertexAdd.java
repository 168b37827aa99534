/*
 * Inserts the picked point as a new vertex into the polyline segment nearest to it, then commits
 * the entity.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.CAD.PointList;

import java.util.List;

/**
 * Adds a vertex to a polyline: the picked point goes into the segment nearest to it, between its
 * two vertices.
 */
public class CogoVertexAdd extends CogoSegmentEdit {

	public CogoVertexAdd(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view, "Select the new vertex", "No vertex added");
	}

	@Override
	protected String applyToSegment(final CadEntity entity, final List<Point3D> pts, final int seg,
			final Point3D picked) {
		final PointList vertices = entity.getVertices(true);
		final EntityVertex added;
		// Segment seg runs from vertex seg to seg + 1, so the new vertex goes before vertex seg +
		// 1. On the closing side of a closed polyline, for example seg 3 of 4 vertices, there is
		// no vertex seg + 1, so the point is appended after the last vertex.
		if (seg + 1 < vertices.size())
			added = entity.insertVertex(vertices.get(seg + 1).mOrdering, picked);
		else
			added = entity.appendVertex(picked);
		if (added == null)
			return "No vertex added";
		entity.invalidateBounds();
		entity.commit();
		return "Vertex added";
	}
}
