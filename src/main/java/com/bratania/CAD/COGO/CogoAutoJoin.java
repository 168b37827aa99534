package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the selected open polylines whose ends meet (within a centimetre) into longer ones; a
 * chain that comes back to its start is closed.
 */
public class CogoAutoJoin extends CogoEntitiesEdit {

	/** Ends nearer than this (meters) meet. */
	protected static final double TOLERANCE = 0.01;

	public CogoAutoJoin(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int minEntities() {
		return 2;
	}

	@Override
	public boolean acceptsEntity(final EntityItem entity) {
		return entity instanceof CadEntity && !((CadEntity) entity).isClosed();
	}

	/** The largest gap (meters) between ends that are joined. */
	protected double tolerance() {
		return TOLERANCE;
	}

	@Override
	protected String apply() {
		final int joined = joinChains(new ArrayList<>(mEntities), tolerance());
		return joined + " entities joined";
	}

	/**
	 * Joins the polylines into chains: each chain grows at both ends by the polyline whose end is
	 * nearest (within tol). Every chain of more than one polyline replaces its parts. Returns how
	 * many polylines were joined.
	 */
	static int joinChains(final List<CadEntity> entities, final double tol) {
		int joined = 0;
		while (!entities.isEmpty()) {
			final CadEntity first = entities.remove(0);
			final List<CadEntity> parts = new ArrayList<>();
			parts.add(first);
			final List<Point3D> chain = new ArrayList<>(coords(first));
			boolean grown = true;
			while (grown && !entities.isEmpty()) {
				grown = false;
				int best = -1;
				double bestDist = tol;
				boolean atEnd = true;
				boolean reversed = false;
				for (int i = 0; i < entities.size(); i++) {
					final List<Point3D> c = coords(entities.get(i));
					if (c.size() < 2)
						continue;
					final Point3D cs = c.get(0);
					final Point3D ce = c.get(c.size() - 1);
					final Point3D end = chain.get(chain.size() - 1);
					final Point3D start = chain.get(0);
					final double[] d = {end.distance2D(cs), end.distance2D(ce), start.distance2D(ce), start.distance2D(cs)};
					for (int k = 0; k < 4; k++) {
						if (d[k] <= bestDist) {
							bestDist = d[k];
							best = i;
							atEnd = k < 2;
							reversed = (k == 1) || (k == 3);
						}
					}
				}
				if (best >= 0) {
					final CadEntity next = entities.remove(best);
					final List<Point3D> c = new ArrayList<>(coords(next));
					if (reversed)
						java.util.Collections.reverse(c);
					// Ends that meet share their point; across a gap both ends stay (the gap
					// becomes a segment).
					final boolean meet = bestDist <= TOLERANCE;
					if (atEnd)
						chain.addAll(meet ? c.subList(1, c.size()) : c);
					else
						chain.addAll(0, meet ? c.subList(0, c.size() - 1) : c);
					parts.add(next);
					grown = true;
				}
			}
			if (parts.size() < 2)
				continue;
			boolean closed = false;
			// Closed only when the chain comes back to its start (its ends meet), whatever the
			// tolerance the parts were joined with.
			if (chain.size() > 3 && chain.get(0).distance2D(chain.get(chain.size() - 1)) <= Math.min(tol, TOLERANCE)) {
				chain.remove(chain.size() - 1);
				closed = true;
			}
			final CadEntity result = newPolyline(first.getDocument(), chain, closed, first.getLayerId());
			if (result == null)
				continue;
			copyStyle(first, result);
			for (final CadEntity part : parts)
				part.delete();
			joined += parts.size();
		}
		return joined;
	}
}
