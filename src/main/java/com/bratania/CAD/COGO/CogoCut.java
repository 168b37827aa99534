package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a polyline in two at a picked point (projected on its nearest segment). A closed polyline
 * is opened there instead.
 */
public class CogoCut extends CogoSegmentEdit {

	public CogoCut(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view, "Select the cutting point", "The entity cannot be cut");
	}

	@Override
	protected String applyToSegment(final CadEntity entity, final List<Point3D> pts, final int seg,
			final Point3D picked) {
		final Point3D a = pts.get(seg);
		final Point3D b = pts.get((seg + 1) % pts.size());
		final Point3D cut = lerp(a, b, projectParam(picked, a, b));
		return cutAt(entity, pts, entity.isClosed(), seg, cut) ? "The entity was cut" : "The entity cannot be cut";
	}

	/** Cuts the entity (vertices pts) on segment seg at the point cut. */
	static boolean cutAt(final CadEntity entity, final List<Point3D> pts, final boolean closed, final int seg,
			final Point3D cut) {
		final int n = pts.size();
		if (closed) {
			// The ring is opened at the cut: cut, the vertices after it round to the one before, cut.
			final List<Point3D> open = new ArrayList<>();
			open.add(cut);
			for (int i = 1; i <= n; i++)
				open.add(pts.get((seg + i) % n));
			open.add(cut);
			final CadEntity result = newPolyline(entity.getDocument(), open, false, entity.getLayerId());
			if (result == null)
				return false;
			copyStyle(entity, result);
			entity.delete();
			return true;
		}
		final List<Point3D> first = new ArrayList<>(pts.subList(0, seg + 1));
		first.add(cut);
		final List<Point3D> second = new ArrayList<>();
		second.add(cut);
		second.addAll(pts.subList(seg + 1, n));
		final CadEntity e1 = newPolyline(entity.getDocument(), first, false, entity.getLayerId());
		final CadEntity e2 = newPolyline(entity.getDocument(), second, false, entity.getLayerId());
		if (e1 == null || e2 == null) {
			if (e1 != null)
				e1.delete();
			if (e2 != null)
				e2.delete();
			return false;
		}
		copyStyle(entity, e1);
		copyStyle(entity, e2);
		entity.delete();
		return true;
	}
}
