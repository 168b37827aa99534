/*
 * Deletes one picked polyline vertex per action tap and then asks for the next vertex at once, so
 * vertices can be deleted one after another. Selection OK or close ends the command, and mDeleted
 * keeps the running count shown in the prompt.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.cubeminicad.PointPosition;

/**
 * Deletes the vertices the user picks, one per tap of the action button, until the command is
 * closed.
 */
public class CogoVertexDelete extends CogoSessionEntity {

	private final DrawPanelViewCAD mView;
	private int mDeleted = 0;

	/** activity: the CAD screen running the command (the view's host). */
	public CogoVertexDelete(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void start() {
		mDeleted = 0;
		mView.handleCogoRequest(CogoRequest.eSelectVertex, null);
	}

	@Override
	public boolean acceptsPoint(final PointPosition point) {
		// Only positions that are vertices can be picked; a null position is refused.
		return point != null && point.isVertex(true);
	}

	@Override
	public void doAction(final CogoAction action) {
		switch (action) {
			// eObjectDelete is handled here as well, unlike in the other entity commands.
			case eObjectDelete:
			case eObjectAdd:
			case eSelectionAdd:
			case eSelectionOK: {
				final NewPointSource src = mView.getNearSensPoint();
				// A tap with nothing snapped, or on a point that is not a vertex, does nothing and
				// keeps the prompt.
				if (src == null || !acceptsPoint(src.getPosition()))
					return;
				final EntityVertex vertex = (EntityVertex) src.getPosition().getSource();
				final CadEntity entity = vertex.getEntity();
				// A vertex without an owning entity is left alone.
				if (entity == null)
					return;
				// The vertex is flagged and committed first, and then removed from its entity;
				// bounds are reset and the entity is marked modified so the change is kept and
				// redrawn.
				vertex.mDeleted = true;
				vertex.commit(false);
				entity.removeVertex(vertex);
				entity.invalidateBounds();
				entity.markModified();
				mDeleted++;
				mView.handleCogoRequest(CogoRequest.eInvalidate, null);
				// The request is sent again so the user can pick the next vertex to delete.
				mView.handleCogoRequest(CogoRequest.eSelectVertex, null);
				break;
			}
			case eCogoClose:
				mView.handleCogoRequest(CogoRequest.eEndProcess, null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onEvent(final Event event) {
		// Selection OK ends the session; deletions already made stay.
		if (event == Event.eSelectionOK)
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
	}

	@Override
	public String getMessage() {
		return "Select a vertex to delete (" + mDeleted + " deleted)";
	}
}
