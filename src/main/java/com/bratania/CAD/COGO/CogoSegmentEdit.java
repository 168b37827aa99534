package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;

import java.util.List;

/**
 * A COGO command on one picked polyline and one picked point: it works on the polyline's segment
 * nearest to the point (applyToSegment), or answers noSegment when there is none.
 */
public abstract class CogoSegmentEdit extends CogoEntitiesEdit {

	private final String mPrompt;
	private final String mNoSegment;

	protected CogoSegmentEdit(final ActivityNewCAD activity, final DrawPanelViewCAD view, final String prompt,
			final String noSegment) {
		super(activity, view);
		mPrompt = prompt;
		mNoSegment = noSegment;
	}

	/**
	 * Does the work on segment seg (vertex seg to seg + 1, wrapping when closed) of the entity,
	 * whose vertices are pts; picked is the point the user picked. Returns the result text.
	 */
	protected abstract String applyToSegment(CadEntity entity, List<Point3D> pts, int seg, Point3D picked);

	@Override
	protected final boolean singleEntity() {
		return true;
	}

	@Override
	protected final int pointCount() {
		return 1;
	}

	@Override
	protected final String getPrompt(final int index) {
		return mPrompt;
	}

	@Override
	protected final String apply() {
		final CadEntity entity = mEntities.get(0);
		final List<Point3D> pts = coords(entity);
		final int seg = nearestSegment(pts, entity.isClosed(), mPoints.get(0));
		if (seg < 0)
			return mNoSegment;
		return applyToSegment(entity, pts, seg, mPoints.get(0));
	}
}
