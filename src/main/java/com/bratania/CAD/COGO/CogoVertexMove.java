/*
 * Moves polyline vertices in two steps that repeat. The first tap picks a vertex and keeps it in
 * mVertex; the second tap moves it to the snapped point or the cross and clears mVertex for the
 * next vertex. Undo drops a picked vertex without moving it.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.cubeminicad.PointPosition;

/**
 * Moves a vertex: the user picks the vertex, then its new position (the snapped point or the
 * cross); then the next vertex can be picked, until the command is closed.
 */
public class CogoVertexMove extends CogoSessionEntity {

	private final DrawPanelViewCAD mView;
	/**
	 * Null while waiting for a vertex; otherwise it holds the vertex waiting for its new position.
	 */
	private EntityVertex mVertex = null;

	/** activity: the CAD screen running the command (the view's host). */
	public CogoVertexMove(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void start() {
		mVertex = null;
		mView.handleCogoRequest(CogoRequest.eSelectVertex, null);
	}

	@Override
	public boolean acceptsPoint(final PointPosition point) {
		// Once a vertex is held, any point can be its destination; before that, only vertices are
		// accepted.
		return mVertex != null || (point != null && point.isVertex(true));
	}

	@Override
	public void doAction(final CogoAction action) {
		switch (action) {
			case eObjectAdd:
			case eSelectionAdd:
			case eSelectionOK: {
				final NewPointSource src = mView.getNearSensPointOrCurrPos();
				if (mVertex == null) {
					// A first tap away from a vertex is ignored, and the command keeps waiting for
					// one.
					if (!src.getPosition().isVertex(true))
						return;
					mVertex = (EntityVertex) src.getPosition().getSource();
					mView.handleCogoRequest(CogoRequest.eSelectDestPoint, null);
				} else {
					final Point3D p = src.getPoint();
					// The coordinates are copied into a new point, and the vertex is committed
					// only when setCoords reports a change.
					if (mVertex.setCoords(new Point3D(p.getX(), p.getY(), p.getZ())))
						mVertex.commit(false);
					// Cleared whether or not the move took, so the next tap picks a new vertex.
					mVertex = null;
					mView.handleCogoRequest(CogoRequest.eInvalidate, null);
					mView.handleCogoRequest(CogoRequest.eSelectVertex, null);
				}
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
		// Undo only matters while a vertex is held; it goes back to picking a vertex.
		if (event == Event.eCogoUndo && mVertex != null) {
			mVertex = null;
			mView.handleCogoRequest(CogoRequest.eSelectVertex, null);
		} else if (event == Event.eSelectionOK) {
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
		}
	}

	@Override
	public String getMessage() {
		return mVertex == null ? "Select the vertex to move" : "Select the new position of the vertex";
	}
}
