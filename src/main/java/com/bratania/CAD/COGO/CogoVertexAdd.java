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
public class CogoVertexAdd extends CogoEntitiesEdit {

	public CogoVertexAdd(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected boolean singleEntity() {
		return true;
	}

	@Override
	protected int pointCount() {
		return 1;
	}

	@Override
	protected String getPrompt(final int index) {
		return "Select the new vertex";
	}

	@Override
	protected String apply() {
		final CadEntity entity = mEntities.get(0);
		final List<Point3D> pts = coords(entity);
		final int seg = nearestSegment(pts, entity.isClosed(), mPoints.get(0));
		if (seg < 0)
			return "No vertex added";
		final PointList vertices = entity.getVertices(true);
		final EntityVertex added;
		if (seg + 1 < vertices.size())
			added = entity.insertVertex(vertices.get(seg + 1).mOrdering, mPoints.get(0));
		else
			added = entity.appendVertex(mPoints.get(0));
		if (added == null)
			return "No vertex added";
		entity.invalidateBounds();
		entity.commit();
		return "Vertex added";
	}
}
