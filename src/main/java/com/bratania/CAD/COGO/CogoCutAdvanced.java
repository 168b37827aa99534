package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts every selected polyline where it crosses the cutting line through two picked points.
 */
public class CogoCutAdvanced extends CogoEntitiesEdit {

	public CogoCutAdvanced(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int pointCount() {
		return 2;
	}

	@Override
	protected String getPrompt(final int index) {
		return index == 0 ? "Select the start of the cutting line" : "Select the end of the cutting line";
	}

	@Override
	protected String apply() {
		final Point3D a = mPoints.get(0);
		final Point3D b = mPoints.get(1);
		int cuts = 0;
		for (final CadEntity entity : new ArrayList<>(mEntities)) {
			// The first crossing along the entity is cut; the pieces are cut again while crossings remain.
			final List<CadEntity> pending = new ArrayList<>();
			pending.add(entity);
			while (!pending.isEmpty()) {
				final CadEntity e = pending.remove(0);
				final List<Point3D> pts = coords(e);
				final boolean closed = e.isClosed();
				final int n = closed ? pts.size() : pts.size() - 1;
				boolean cut = false;
				for (int i = 0; i < n && !cut; i++) {
					final Point3D p = pts.get(i);
					final Point3D q = pts.get((i + 1) % pts.size());
					final double t = crossing(p, q, a, b);
					// Crossings at the ends of an open polyline cut nothing.
					if (Double.isNaN(t) || (!closed && ((i == 0 && t < 1e-9) || (i == n - 1 && t > 1 - 1e-9))))
						continue;
					if (t < 1e-9 && i > 0)
						continue;
					final int before = e.getDocument().getEntityCount();
					if (CogoCut.cutAt(e, pts, closed, i, lerp(p, q, t))) {
						cuts++;
						cut = true;
						// The second piece, or the reopened ring, may cross again.
						final CadEntity last = lastEntity(e, before);
						if (last != null)
							pending.add(last);
					}
				}
			}
		}
		return cuts + " cuts made";
	}

	private static CadEntity lastEntity(final CadEntity old, final int countBefore) {
		final List<CadEntity> all = old.getDocument().getEntities().snapshot();
		return all.size() > countBefore ? all.get(all.size() - 1) : null;
	}

	/** The parameter (0..1) on p-q where it crosses the segment a-b; NaN if it does not. */
	static double crossing(final Point3D p, final Point3D q, final Point3D a, final Point3D b) {
		final double rx = q.getX() - p.getX();
		final double ry = q.getY() - p.getY();
		final double sx = b.getX() - a.getX();
		final double sy = b.getY() - a.getY();
		final double den = rx * sy - ry * sx;
		if (Math.abs(den) < 1e-12)
			return Double.NaN;
		final double t = ((a.getX() - p.getX()) * sy - (a.getY() - p.getY()) * sx) / den;
		final double u = ((a.getX() - p.getX()) * ry - (a.getY() - p.getY()) * rx) / den;
		if (t < 0 || t > 1 || u < 0 || u > 1)
			return Double.NaN;
		return t;
	}
}
