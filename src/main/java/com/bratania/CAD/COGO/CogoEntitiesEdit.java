package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.AngleArg;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DistanceArg;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.CAD.ScaleArg;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.EntityVertex;

import java.util.ArrayList;
import java.util.List;

/**
 * A COGO command that edits the entities the user selects: after the selection (OK) it asks for
 * its points and, if it needs one, a typed value (a distance, an angle in degrees or a scale
 * factor) and a layer, then runs apply() and shows its result. OK on the result ends the command.
 */
public abstract class CogoEntitiesEdit extends CogoSession {

	private enum Step {
		eSelect, ePoints, eValue, eLayer, eDone
	}

	/** The value a command asks for after its points. */
	protected enum ValueKind {
		None, Angle, Scale, Distance
	}

	protected final ActivityNewCAD mActivity;
	protected final DrawPanelViewCAD mView;
	/** The selected entities. */
	protected final List<CadEntity> mEntities = new ArrayList<>();
	/** The points picked after the selection. */
	protected final List<Point3D> mPoints = new ArrayList<>();
	/** The typed value (NaN before it is typed). */
	protected double mValue = Double.NaN;
	private Step mStep = Step.eSelect;
	private String mResult = "";
	private boolean mLayerChosen = false;

	protected CogoEntitiesEdit(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mActivity = activity;
		mView = view;
	}

	/** Whether one entity is picked (true) or several are selected (false). */
	protected boolean singleEntity() {
		return false;
	}

	/** The fewest entities the command works on. */
	protected int minEntities() {
		return 1;
	}

	/** How many points the command takes after the selection. */
	protected int pointCount() {
		return 0;
	}

	/** The prompt for the point with this index. */
	protected String getPrompt(final int index) {
		return "Select a point";
	}

	/** Whether a distance is asked after the points. */
	protected boolean needsDistance() {
		return false;
	}

	/** The value asked after the points: a distance when needsDistance(). */
	protected ValueKind valueKind() {
		return needsDistance() ? ValueKind.Distance : ValueKind.None;
	}

	/** The prompt of the value step. */
	protected String getValuePrompt() {
		switch (valueKind()) {
			case Angle:
				return "Enter the angle";
			case Scale:
				return "Enter the scale";
			default:
				return "Enter the distance";
		}
	}

	/**
	 * Whether this pointer action ends the selection step: a pick for one entity, OK on the
	 * selection for several.
	 */
	protected boolean completesSelection(final CogoAction action) {
		return singleEntity() || action == CogoAction.eSelectionOK;
	}

	/** Whether the user chooses a layer (it becomes the current layer) before apply(). */
	protected boolean needsLayer() {
		return false;
	}

	/** The current layer of the project's CAD document (the one chosen last). */
	protected final long currentLayerId() {
		return mView.requireMiniCAD().getLayerManager().getCurrentLayerId();
	}

	/** The prompt of the selection step. */
	protected String getSelectPrompt() {
		return singleEntity() ? "Select the entity" : "Select the entities, then OK";
	}

	/** Does the work on mEntities (with mPoints and mValue); returns the result text. */
	protected abstract String apply();

	@Override
	public void start() {
		mEntities.clear();
		mPoints.clear();
		mValue = Double.NaN;
		mResult = "";
		mLayerChosen = false;
		mStep = Step.eSelect;
		mView.handleCogoRequest(singleEntity() ? CogoRequest.eSelectOneEntity : CogoRequest.eSelectMultiEntities, null);
	}

	/** Takes the view's selection; false (and the command ends) when it is too small. */
	private boolean takeSelection() {
		mEntities.clear();
		for (final EntityItem item : mView.getCogoEntities()) {
			if (item instanceof CadEntity && acceptsEntity(item))
				mEntities.add((CadEntity) item);
		}
		return mEntities.size() >= minEntities();
	}

	private void next() {
		if (mPoints.size() < pointCount()) {
			mStep = Step.ePoints;
			mView.handleCogoRequest(mPoints.isEmpty() ? CogoRequest.eSelectBasePoint : CogoRequest.eSelectDestPoint, null);
			return;
		}
		final ValueKind kind = valueKind();
		if (kind != ValueKind.None && Double.isNaN(mValue)) {
			mStep = Step.eValue;
			requestValue(kind);
			return;
		}
		if (needsLayer() && !mLayerChosen) {
			// The layer list sets the current layer; OK on the prompt applies it.
			mStep = Step.eLayer;
			mView.handleCogoRequest(CogoRequest.eSelectLayer, null);
			mView.handleCogoRequest(CogoRequest.eShowResultWithCancel, null);
			return;
		}
		mResult = apply();
		mStep = Step.eDone;
		mView.clearSelection();
		mView.handleCogoRequest(CogoRequest.eInvalidate, null);
		mView.handleCogoRequest(CogoRequest.eShowResult, null);
	}

	private void requestValue(final ValueKind kind) {
		if (kind == ValueKind.Angle) {
			final AngleArg arg = new AngleArg();
			arg.angleDeg = 0.0;
			mView.handleCogoRequest(CogoRequest.eInsertAngle, arg);
		} else if (kind == ValueKind.Scale) {
			final ScaleArg arg = new ScaleArg();
			arg.scale = 1.0;
			mView.handleCogoRequest(CogoRequest.eInsertScale, arg);
		} else {
			final DistanceArg arg = new DistanceArg();
			arg.distance = 0.0;
			mView.handleCogoRequest(CogoRequest.eInsertDistance, arg);
		}
	}

	private void selectionDone() {
		if (!takeSelection()) {
			if (!singleEntity())
				mView.handleCogoRequest(CogoRequest.eEndProcess, null);
			return;
		}
		next();
	}

	@Override
	public void doAction(final CogoAction action) {
		switch (action) {
			case eObjectAdd:
			case eSelectionAdd:
			case eSelectionOK:
				if (mStep == Step.eSelect) {
					if (completesSelection(action))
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
			if (event == Event.eSelectionOK) {
				mLayerChosen = true;
				next();
			} else {
				mView.handleCogoRequest(CogoRequest.eEndProcess, null);
			}
		} else if (mStep == Step.eSelect && event == Event.eSelectionOK) {
			selectionDone();
		} else if (event == Event.eCogoUndo && !mPoints.isEmpty()) {
			mPoints.remove(mPoints.size() - 1);
			next();
		}
	}

	@Override
	public void onDistanceEntered(final double meters) {
		mValue = meters;
		next();
	}

	@Override
	public void onAngleEntered(final double degrees) {
		mValue = degrees;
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
		switch (mStep) {
			case eSelect:
				return getSelectPrompt();
			case ePoints:
				return getPrompt(mPoints.size());
			case eValue:
				return getValuePrompt();
			case eLayer:
				return "Choose the layer, then OK";
			default:
				return mResult;
		}
	}

	// Geometry helpers shared by the commands.

	/** The coordinates of the entity's vertices, in order. */
	protected static List<Point3D> coords(final CadEntity entity) {
		final List<Point3D> list = new ArrayList<>();
		for (final EntityVertex vertex : entity.getVertices(true))
			list.add(vertex.getCoords(true));
		return list;
	}

	/** A new polyline in the document with these vertices, on the layer; null if none made. */
	protected static CadEntity newPolyline(final CadDocument doc, final List<Point3D> points, final boolean closed,
			final long layerId) {
		if (doc == null || points.size() < 2)
			return null;
		final CadEntity entity = doc.createEntity(2, closed ? 1 : 0, "");
		if (entity == null)
			return null;
		if (layerId >= 0)
			entity.setLayerId(layerId);
		for (final Point3D p : points)
			entity.appendVertex(p);
		entity.setClosed(closed);
		entity.commit();
		return entity;
	}

	/** A copy of the entity's settings (layer, colour, line type) onto another one. */
	protected static void copyStyle(final CadEntity from, final CadEntity to) {
		to.setLayerId(from.getLayerId());
		to.setColorId(from.getColorId());
		to.setLineTypeId(from.getLineTypeId());
		to.commit();
	}

	/** The index of the segment (i to i+1, wrapping when closed) nearest to p; -1 if none. */
	protected static int nearestSegment(final List<Point3D> pts, final boolean closed, final Point3D p) {
		final int n = closed ? pts.size() : pts.size() - 1;
		int best = -1;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			final double d = distToSegment(p, pts.get(i), pts.get((i + 1) % pts.size()));
			if (d < bestDist) {
				bestDist = d;
				best = i;
			}
		}
		return best;
	}

	/** The parameter (0..1) of p's projection on the segment a-b. */
	protected static double projectParam(final Point3D p, final Point3D a, final Point3D b) {
		final double ux = b.getX() - a.getX();
		final double uy = b.getY() - a.getY();
		final double len2 = ux * ux + uy * uy;
		if (len2 <= 0)
			return 0.0;
		final double t = ((p.getX() - a.getX()) * ux + (p.getY() - a.getY()) * uy) / len2;
		return Math.max(0.0, Math.min(1.0, t));
	}

	/** The point at parameter t on a-b (the height interpolated). */
	protected static Point3D lerp(final Point3D a, final Point3D b, final double t) {
		return new Point3D(a.getX() + t * (b.getX() - a.getX()), a.getY() + t * (b.getY() - a.getY()),
				a.getZ() + t * (b.getZ() - a.getZ()));
	}

	/** The plan distance from p to the segment a-b. */
	protected static double distToSegment(final Point3D p, final Point3D a, final Point3D b) {
		final Point3D f = lerp(a, b, projectParam(p, a, b));
		return p.distance2D(f);
	}

	/**
	 * The offset line of the polyline at d (positive to the right of the direction of travel):
	 * every vertex moves along the bisector of its two segments so both offset segments stay at d.
	 */
	protected static List<Point3D> offset(final List<Point3D> pts, final boolean closed, final double d) {
		final List<Point3D> out = new ArrayList<>();
		final int n = pts.size();
		for (int i = 0; i < n; i++) {
			final Point3D p = pts.get(i);
			final Point3D prev = (i > 0) ? pts.get(i - 1) : (closed ? pts.get(n - 1) : null);
			final Point3D next = (i < n - 1) ? pts.get(i + 1) : (closed ? pts.get(0) : null);
			// The right-hand normals (x east, y north) of the incoming and outgoing segments.
			double[] n1 = (prev != null) ? rightNormal(prev, p) : null;
			double[] n2 = (next != null) ? rightNormal(p, next) : null;
			if (n1 == null)
				n1 = n2;
			if (n2 == null)
				n2 = n1;
			if (n1 == null) {
				out.add(p);
				continue;
			}
			double bx = n1[0] + n2[0];
			double by = n1[1] + n2[1];
			final double bl = Math.hypot(bx, by);
			if (bl < 1e-12) {
				bx = n1[0];
				by = n1[1];
			} else {
				bx /= bl;
				by /= bl;
			}
			final double cos = bx * n1[0] + by * n1[1];
			final double k = (Math.abs(cos) < 1e-6) ? d : d / cos;
			out.add(new Point3D(p.getX() + bx * k, p.getY() + by * k, p.getZ()));
		}
		return out;
	}

	private static double[] rightNormal(final Point3D a, final Point3D b) {
		final double len = a.distance2D(b);
		if (len <= 0)
			return null;
		final double ux = (b.getX() - a.getX()) / len;
		final double uy = (b.getY() - a.getY()) / len;
		return new double[]{uy, -ux};
	}

	/** The signed side of p against the line a-b: positive on the right, negative on the left. */
	protected static double side(final Point3D a, final Point3D b, final Point3D p) {
		return (b.getY() - a.getY()) * (p.getX() - a.getX()) - (b.getX() - a.getX()) * (p.getY() - a.getY());
	}
}
