/*
 * Runs a session of two picks, each triggered by a selection event. The entity near the last
 * sensed point is taken if it is accepted; otherwise the first accepted entity in the COGO
 * selection is taken. After each pick the selection is cleared. After the second pick, the
 * distance is the smallest segment-to-segment distance between the two outlines, and the view is
 * asked to show the result. Any event after that ends the process.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.base.UnitConverter;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.NewPointSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Shortest plan distance between two picked entities (their vertices joined in order; a closed
 * entity's last vertex joins its first).
 */
public class CogoEntitiesDistance extends CogoSessionEntity {

	private final DrawPanelViewCAD mView;
	private final List<CadEntity> mEntities = new ArrayList<>();
	/**
	 * NaN until both entities are picked; it also stays NaN when an outline yields no points.
	 */
	private double mDistance = Double.NaN;

	/** activity: the CAD screen running the command (the view's host). */
	public CogoEntitiesDistance(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void start() {
		// Both picks and the result are reset, so every start begins a fresh session.
		mEntities.clear();
		mDistance = Double.NaN;
		mView.handleCogoRequest(CogoRequest.eSelectOneEntity, null);
	}

	@Override
	public boolean acceptsEntity(final EntityItem entity) {
		// Null fails the instanceof test, so pick can pass a missing near point here. The contains
		// check keeps the first entity from being picked again as the second, which would give 0.
		return entity instanceof CadEntity && ((CadEntity) entity).getVertexCount() > 0 && !mEntities.contains(entity);
	}

	private void pick() {
		final NewPointSource near = mView.getNearSensPoint();
		EntityItem item = (near != null) ? near.getEntity() : null;
		if (!acceptsEntity(item)) {
			item = null;
			// The fallback scans the COGO selection in order and takes the first entity that is
			// still accepted.
			for (final EntityItem sel : mView.getCogoEntities()) {
				if (acceptsEntity(sel)) {
					item = sel;
					break;
				}
			}
		}
		// When nothing is accepted, no entity is added and the prompt stays as it was.
		if (item == null)
			return;
		mEntities.add((CadEntity) item);
		mView.clearSelection();
		if (mEntities.size() < 2) {
			mView.handleCogoRequest(CogoRequest.eSelectOneEntity, null);
		} else {
			mDistance = distance(outline(mEntities.get(0)), outline(mEntities.get(1)));
			mView.handleCogoRequest(CogoRequest.eShowResult, null);
		}
	}

	private static List<Point3D> outline(final CadEntity entity) {
		final List<Point3D> pts = CogoEntitiesEdit.coords(entity);
		// The first vertex is repeated so that the loops below include the closing segment; a
		// two-vertex closed entity would only double its one segment.
		if (entity.isClosed() && pts.size() > 2)
			pts.add(pts.get(0));
		return pts;
	}

	private static double distance(final List<Point3D> a, final List<Point3D> b) {
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0; i < a.size(); i++) {
			final Point3D a1 = a.get(i);
			// The last point is paired with itself, a zero-length segment, so even an entity of
			// one vertex yields a pair.
			final Point3D a2 = (i + 1 < a.size()) ? a.get(i + 1) : a1;
			for (int j = 0; j < b.size(); j++) {
				final Point3D b1 = b.get(j);
				final Point3D b2 = (j + 1 < b.size()) ? b.get(j + 1) : b1;
				best = Math.min(best, segmentDistance(a1, a2, b1, b2));
			}
		}
		// The result is infinite only when a loop ran zero times, that is, when one outline was
		// empty.
		return Double.isInfinite(best) ? Double.NaN : best;
	}

	/** Plan distance between segments p1-p2 and q1-q2 (0 when they cross). */
	private static double segmentDistance(final Point3D p1, final Point3D p2, final Point3D q1, final Point3D q2) {
		if (crosses(p1, p2, q1, q2))
			return 0.0;
		// Segments that do not cross are nearest at an endpoint of one of them, so these four
		// endpoint-to-segment distances cover every case.
		return Math.min(Math.min(CogoEntitiesEdit.distToSegment(p1, q1, q2), CogoEntitiesEdit.distToSegment(p2, q1, q2)),
				Math.min(CogoEntitiesEdit.distToSegment(q1, p1, p2), CogoEntitiesEdit.distToSegment(q2, p1, p2)));
	}

	/** Whether the segments cross properly (each one's ends lie on opposite sides of the other). */
	private static boolean crosses(final Point3D p1, final Point3D p2, final Point3D q1, final Point3D q2) {
		final double d1 = CogoEntitiesEdit.side(q1, q2, p1);
		final double d2 = CogoEntitiesEdit.side(q1, q2, p2);
		final double d3 = CogoEntitiesEdit.side(p1, p2, q1);
		final double d4 = CogoEntitiesEdit.side(p1, p2, q2);
		// The inequalities are strict, so touching or collinear segments do not count as crossing
		// and fall through to the endpoint distances.
		return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
	}

	@Override
	public void doAction(final CogoAction action) {
		switch (action) {
			case eObjectAdd:
			case eSelectionAdd:
			case eSelectionOK:
				// Further add or OK actions after the second pick are ignored.
				if (mEntities.size() < 2)
					pick();
				break;
			case eCogoClose:
				mView.handleCogoRequest(CogoRequest.eEndProcess, null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onEvent(final Event event) {
		// Once both entities are picked, any event ends the process; before that, only
		// eSelectionOK picks and eCogoUndo does nothing.
		if (mEntities.size() >= 2)
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
		else if (event == Event.eSelectionOK)
			pick();
	}

	@Override
	public String getMessage() {
		if (mEntities.size() < 2)
			return mEntities.isEmpty() ? "Select the first entity" : "Select the second entity";
		return "Distance: " + UnitConverter.formatDistance(mDistance, 3, true);
	}
}
