package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.AngleArg;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.data.LayerPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A COGO command that edits the survey points the user selects (point nodes): after the selection
 * (OK) it asks for its reference points, an angle (degrees) or a layer if it needs one, then
 * edits every selected point with edit() and saves it.
 */
public abstract class CogoPointsEdit extends CogoSession {

	private enum Step {
		eSelect, ePoints, eAngle, eLayer, eDone
	}

	protected final ActivityNewCAD mActivity;
	protected final DrawPanelViewCAD mView;
	/** The reference points picked. */
	protected final List<Point3D> mPoints = new ArrayList<>();
	/** The typed angle in degrees (NaN before it is typed). */
	protected double mAngle = Double.NaN;
	private final List<LayerPoint> mNodes = new ArrayList<>();
	private Step mStep = Step.eSelect;
	private int mChanged = 0;

	protected CogoPointsEdit(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mActivity = activity;
		mView = view;
	}

	/** How many reference points the command takes. */
	protected int pointCount() {
		return 0;
	}

	/** The prompt for the reference point with this index. */
	protected String getPrompt(final int index) {
		return "Select a point";
	}

	/** Whether an angle is asked after the points. */
	protected boolean needsAngle() {
		return false;
	}

	/** Whether the user chooses a layer (it becomes the current layer) before the edit. */
	protected boolean needsLayer() {
		return false;
	}

	/** Changes the point (not yet saved); false when it stays as it is. */
	protected abstract boolean edit(LayerPoint point);

	/** The current layer of the project's CAD document (the one chosen last). */
	protected final long currentLayerId() {
		return mView.requireMiniCAD().getLayerManager().getCurrentLayerId();
	}

	@Override
	public void start() {
		mPoints.clear();
		mNodes.clear();
		mAngle = Double.NaN;
		mChanged = 0;
		mStep = Step.eSelect;
		mView.handleCogoRequest(CogoRequest.eSelectPointNodes, null);
	}

	private void selectionDone() {
		mNodes.clear();
		mNodes.addAll(mView.getCogoPointNodes());
		if (mNodes.isEmpty()) {
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
			return;
		}
		next();
	}

	private void next() {
		if (mPoints.size() < pointCount()) {
			mStep = Step.ePoints;
			mView.handleCogoRequest(mPoints.isEmpty() ? CogoRequest.eSelectBasePoint : CogoRequest.eSelectDestPoint, null);
			return;
		}
		if (needsAngle() && Double.isNaN(mAngle)) {
			mStep = Step.eAngle;
			final AngleArg arg = new AngleArg();
			arg.angleDeg = 0.0;
			mView.handleCogoRequest(CogoRequest.eInsertAngle, arg);
			return;
		}
		if (needsLayer() && mStep != Step.eLayer) {
			mStep = Step.eLayer;
			mView.handleCogoRequest(CogoRequest.eSelectLayer, null);
			mView.handleCogoRequest(CogoRequest.eShowResultWithCancel, null);
			return;
		}
		for (final LayerPoint point : mNodes) {
			if (edit(point)) {
				point.commit();
				mChanged++;
			}
		}
		mStep = Step.eDone;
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
				if (mStep == Step.eSelect && action == CogoAction.eSelectionOK) {
					selectionDone();
				} else if (mStep == Step.ePoints) {
					final Point3D p = mView.getNearSensPointOrCurrPos().getPoint();
					mPoints.add(new Point3D(p.getX(), p.getY(), p.getZ()));
					next();
				}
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
		if (mStep == Step.eDone) {
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
		} else if (mStep == Step.eLayer) {
			if (event == Event.eSelectionOK)
				next();
			else
				mView.handleCogoRequest(CogoRequest.eEndProcess, null);
		} else if (mStep == Step.eSelect && event == Event.eSelectionOK) {
			selectionDone();
		} else if (event == Event.eCogoUndo && !mPoints.isEmpty()) {
			mPoints.remove(mPoints.size() - 1);
			next();
		}
	}

	@Override
	public void onAngleEntered(final double degrees) {
		mAngle = degrees;
		next();
	}

	@Override
	public void onInputCancelled() {
		mView.handleCogoRequest(CogoRequest.eEndProcess, null);
	}

	@Override
	public String getMessage() {
		switch (mStep) {
			case eSelect:
				return "Select the points, then OK";
			case ePoints:
				return getPrompt(mPoints.size());
			case eAngle:
				return "Enter the angle";
			case eLayer:
				return "Choose the layer, then OK";
			default:
				return mChanged + " points changed";
		}
	}
}
