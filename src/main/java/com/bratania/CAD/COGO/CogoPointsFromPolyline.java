/*
 * Turns each vertex of one picked entity into a new survey point by sending an eSaveNewPoint
 * request per vertex. The entity comes from the view's selection, or else from the entity of the
 * snapped point. mSaved drives the steps: -1 while waiting for a pick, then the number of points
 * sent; after that, any event ends the command.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.CAD.SavePointArg;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.NewPointSource;

/**
 * Makes a survey point at each vertex of the entity the user picks.
 */
public class CogoPointsFromPolyline extends CogoSessionEntity {

	private final DrawPanelViewCAD mView;
	/**
	 * -1 means nothing has been saved yet; from 0 up it counts the points sent for saving and
	 * appears in the message.
	 */
	private int mSaved = -1;

	/** activity: the CAD screen running the command (the view's host). */
	public CogoPointsFromPolyline(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void start() {
		mSaved = -1;
		mView.handleCogoRequest(CogoRequest.eSelectOneEntity, null);
	}

	@Override
	public boolean acceptsEntity(final EntityItem entity) {
		// Only entities with at least one vertex are taken, so an entity with nothing to save is
		// never picked.
		return entity instanceof CadEntity && ((CadEntity) entity).getVertexCount() > 0;
	}

	/** The picked entity: the selection, else the entity under the cross. */
	private CadEntity pickedEntity() {
		for (final EntityItem item : mView.getCogoEntities()) {
			if (acceptsEntity(item))
				return (CadEntity) item;
		}
		// No accepted entity in the selection: the entity of the snapped point is tried, and none
		// is found when nothing is snapped.
		final NewPointSource near = mView.getNearSensPoint();
		final EntityItem item = (near != null) ? near.getEntity() : null;
		return acceptsEntity(item) ? (CadEntity) item : null;
	}

	private void makePoints() {
		final CadEntity entity = pickedEntity();
		// With no entity, mSaved stays -1, so the next action or selection OK tries the pick
		// again.
		if (entity == null)
			return;
		mSaved = 0;
		for (final EntityVertex vertex : entity.getVertices(true)) {
			final SavePointArg arg = new SavePointArg();
			arg.pt = new Point3D(vertex.getCoords(true));
			mView.handleCogoRequest(CogoRequest.eSaveNewPoint, arg);
			mSaved++;
		}
		mView.clearSelection();
		mView.handleCogoRequest(CogoRequest.eInvalidate, null);
		mView.handleCogoRequest(CogoRequest.eShowResult, null);
	}

	@Override
	public void doAction(final CogoAction action) {
		switch (action) {
			case eObjectAdd:
			case eSelectionAdd:
			case eSelectionOK:
				// The mSaved check makes points only once, however many more action taps follow.
				if (mSaved < 0)
					makePoints();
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
		if (mSaved < 0 && event == Event.eSelectionOK)
			makePoints();
		else if (mSaved >= 0)
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
	}

	@Override
	public String getMessage() {
		return mSaved < 0 ? "Select the polyline" : mSaved + " points saved";
	}
}
