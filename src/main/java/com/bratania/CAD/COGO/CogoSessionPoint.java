package com.bratania.CAD.COGO;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.CAD.SavePointArg;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * A COGO command that works on picked points: it asks the CAD view for pointCount() points one
 * after the other (the snapped point under the cross, or the cross itself, taken with the action
 * button), then shows its result. OK on the result ends the command; cancel takes the last point
 * back.
 */
public abstract class CogoSessionPoint extends CogoSession {

	protected final ActivityNewCAD mActivity;
	protected final DrawPanelViewCAD mView;
	/** The points picked so far. */
	protected final List<Point3D> mPoints = new ArrayList<>();

	protected CogoSessionPoint(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mActivity = activity;
		mView = view;
	}

	/** How many points the command takes. */
	protected abstract int pointCount();

	/** The prompt for the point with this index. */
	protected abstract String getPrompt(int index);

	/** The result text once all points are picked. */
	protected abstract String getResult();

	@Override
	public void start() {
		mPoints.clear();
		requestNext();
	}

	/** Asks for the next point, or, once all are picked, goes on with onPointsComplete. */
	protected final void requestNext() {
		if (mPoints.size() >= pointCount())
			onPointsComplete();
		else
			mView.handleCogoRequest(mPoints.isEmpty() ? CogoRequest.eSelectBasePoint : CogoRequest.eSelectDestPoint, null);
	}

	/** All points are picked: the result is shown (OK ends, cancel takes the last point back). */
	protected void onPointsComplete() {
		mView.handleCogoRequest(CogoRequest.eShowResultWithCancel, null);
	}

	/** Saves a new survey point at p in the current layer. */
	protected final void savePoint(final Point3D p) {
		final SavePointArg arg = new SavePointArg();
		arg.pt = p;
		mView.handleCogoRequest(CogoRequest.eSaveNewPoint, arg);
	}

	/** The user left a value keyboard: the command ends. */
	@Override
	public void onInputCancelled() {
		mView.handleCogoRequest(CogoRequest.eEndProcess, null);
	}

	@Override
	public void doAction(final CogoAction action) {
		switch (action) {
			case eObjectAdd:
			case eSelectionAdd:
			case eSelectionOK:
				if (mPoints.size() < pointCount()) {
					final Point3D p = mView.getNearSensPointOrCurrPos().getPoint();
					mPoints.add(new Point3D(p.getX(), p.getY(), p.getZ()));
					requestNext();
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
		if (event == Event.eCogoUndo) {
			if (!mPoints.isEmpty())
				mPoints.remove(mPoints.size() - 1);
			requestNext();
		} else if (mPoints.size() >= pointCount()) {
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
		}
	}

	@Override
	public String getMessage() {
		return (mPoints.size() >= pointCount()) ? getResult() : getPrompt(mPoints.size());
	}

	/** Draws the picked points joined in order, and the last one to the cross while picking. */
	@Override
	public void draw(final Canvas canvas, final MapScreenConvert converter) {
		if (mPoints.isEmpty())
			return;
		final Paint paint = mView.setMeasurePaint();
		PointF prev = null;
		for (final Point3D p : mPoints) {
			final PointF px = new PointF();
			converter.realToPixel(px, p);
			if (prev != null)
				canvas.drawLine(prev.x, prev.y, px.x, px.y, paint);
			canvas.drawCircle(px.x, px.y, 4 * mView.getDisplayScale(), paint);
			prev = px;
		}
		if (mPoints.size() < pointCount()) {
			final PointF cross = new PointF();
			converter.realToPixel(cross, mView.getNearSensPointOrCurrPos().getPoint());
			canvas.drawLine(prev.x, prev.y, cross.x, cross.y, paint);
		}
	}

	/** Azimuth (radians, clockwise from north, 0..2pi) from a to b. */
	protected static double azimuth(final Point3D a, final Point3D b) {
		return AngleUtils.calcAzimuth(a.getX(), a.getY(), b.getX(), b.getY());
	}
}
