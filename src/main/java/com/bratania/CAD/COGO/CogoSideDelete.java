/*
 * Removes one segment of a polyline by building new open polylines from the remaining vertices,
 * copying the old entity's style onto each, and then deleting the old entity.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the side (segment) of a polyline nearest to the picked point: an open polyline falls in
 * two, a closed one is opened there.
 */
public class CogoSideDelete extends CogoSegmentEdit {

	public CogoSideDelete(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view, "Select the side to delete", "No side deleted");
	}

	@Override
	protected String applyToSegment(final CadEntity entity, final List<Point3D> pts, final int seg,
			final Point3D picked) {
		final int n = pts.size();
		final List<List<Point3D>> pieces = new ArrayList<>();
		if (entity.isClosed()) {
			final List<Point3D> open = new ArrayList<>();
			// The walk starts just after the deleted side. Example: n 4 and seg 1 give vertices 2,
			// 3, 0, 1, an open line without side 1 to 2.
			for (int i = 1; i <= n; i++)
				open.add(pts.get((seg + i) % n));
			pieces.add(open);
		} else {
			// Open case example: n 4 and seg 1 give pieces 0..1 and 2..3; seg 0 leaves a first
			// piece of one vertex.
			pieces.add(new ArrayList<>(pts.subList(0, seg + 1)));
			pieces.add(new ArrayList<>(pts.subList(seg + 1, n)));
		}
		for (final List<Point3D> piece : pieces) {
			final CadEntity result = newPolyline(entity.getDocument(), piece, false, entity.getLayerId());
			// Style is copied only onto pieces that newPolyline actually created.
			if (result != null)
				copyStyle(entity, result);
		}
		entity.delete();
		return "Side deleted";
	}
}
