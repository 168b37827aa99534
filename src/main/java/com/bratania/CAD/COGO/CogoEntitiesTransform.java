package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DistanceArg;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.CAD.ScaleArg;
import com.bratania.CAD.AngleArg;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.EntityVertex;

import java.util.ArrayList;
import java.util.List;

/**
 * A COGO command that transforms the entities the user selects: after the selection (OK) it asks
 * for its reference points and, if it needs one, a typed value (an angle in degrees or a scale
 * factor), then moves every vertex of the selected entities with transform() and saves them.
 */
public abstract class CogoEntitiesTransform extends CogoSessionEntity {

	/** The value a command asks for after its points. */
	protected enum ValueKind {
		None, Angle, Scale, Distance
	}

	protected final DrawPanelViewCAD mView;
	/** The reference points picked. */
	protected final List<Point3D> mPoints = new ArrayList<>();
	/** The typed value (NaN before it is typed). */
	protected double mValue = Double.NaN;
	private final List<CadEntity> mEntities = new ArrayList<>();
	private boolean mSelecting = true;
	private boolean mDone = false;
	private int mMoved = 0;

	/** activity: the CAD screen running the command (the view's host). */
	protected CogoEntitiesTransform(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mView = view;
	}

	/** How many reference points the command takes. */
	protected abstract int pointCount();

	/** The prompt for the reference point with this index. */
	protected abstract String getPrompt(int index);

	/** The value asked after the points. */
	protected ValueKind valueKind() {
		return ValueKind.None;
	}

	/** The new position of p (the reference points and the value are known). */
	protected abstract Point3D transform(Point3D p);

	/** The entity to transform for a selected one: the entity itself (a copy for copying). */
	protected CadEntity target(final CadEntity selected) {
		return selected;
	}

	@Override
	public void start() {
		mPoints.clear();
		mEntities.clear();
		mValue = Double.NaN;
		mSelecting = true;
		mDone = false;
		mMoved = 0;
		mView.handleCogoRequest(CogoRequest.eSelectMultiEntities, null);
	}

	private void next() {
		if (mPoints.size() < pointCount()) {
			mView.handleCogoRequest(mPoints.isEmpty() ? CogoRequest.eSelectBasePoint : CogoRequest.eSelectDestPoint, null);
			return;
		}
		if (valueKind() == ValueKind.Angle && Double.isNaN(mValue)) {
			final AngleArg arg = new AngleArg();
			arg.angleDeg = 0.0;
			mView.handleCogoRequest(CogoRequest.eInsertAngle, arg);
			return;
		}
		if (valueKind() == ValueKind.Distance && Double.isNaN(mValue)) {
			final DistanceArg arg = new DistanceArg();
			arg.distance = 0.0;
			mView.handleCogoRequest(CogoRequest.eInsertDistance, arg);
			return;
		}
		if (valueKind() == ValueKind.Scale && Double.isNaN(mValue)) {
			final ScaleArg arg = new ScaleArg();
			arg.scale = 1.0;
			mView.handleCogoRequest(CogoRequest.eInsertScale, arg);
			return;
		}
		apply();
	}

	private void apply() {
		for (final CadEntity selected : mEntities) {
			final CadEntity entity = target(selected);
			if (entity == null)
				continue;
			boolean changed = false;
			for (final EntityVertex vertex : entity.getVertices(true)) {
				final Point3D p = transform(vertex.getCoords(true));
				if (p != null && vertex.setCoords(p)) {
					vertex.commit(false);
					changed = true;
				}
			}
			if (changed) {
				entity.commit();
				mMoved++;
			}
		}
		mDone = true;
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
				if (!mSelecting && !mDone && mPoints.size() < pointCount()) {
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
		if (mDone) {
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
			return;
		}
		if (mSelecting && event == Event.eSelectionOK) {
			for (final EntityItem item : mView.getCogoEntities()) {
				if (item instanceof CadEntity)
					mEntities.add((CadEntity) item);
			}
			if (mEntities.isEmpty()) {
				mView.handleCogoRequest(CogoRequest.eEndProcess, null);
				return;
			}
			mSelecting = false;
			next();
		} else if (event == Event.eCogoUndo && !mPoints.isEmpty()) {
			mPoints.remove(mPoints.size() - 1);
			next();
		}
	}

	@Override
	public void onAngleEntered(final double degrees) {
		mValue = degrees;
		next();
	}

	@Override
	public void onDistanceEntered(final double meters) {
		mValue = meters;
		next();
	}

	@Override
	public void onScaleEntered(final double factor) {
		mValue = factor;
		next();
	}

	@Override
	public void onInputCancelled() {
		mView.handleCogoRequest(CogoRequest.eEndProcess, null);
	}

	@Override
	public String getMessage() {
		if (mSelecting)
			return "Select the entities, then OK";
		if (mDone)
			return mMoved + " entities changed";
		if (mPoints.size() < pointCount())
			return getPrompt(mPoints.size());
		switch (valueKind()) {
			case Angle:
				return "Enter the angle";
			case Distance:
				return "Enter the length";
			default:
				return "Enter the scale";
		}
	}
}
