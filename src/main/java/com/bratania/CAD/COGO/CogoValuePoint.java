package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.AngleArg;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.DistanceArg;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.base.UnitConverter;
import com.bratania.cubebasedefs.Point3D;

import java.util.ArrayList;
import java.util.List;

/**
 * A COGO command that makes a new survey point from picked points and typed values (distances in
 * meters, angles in degrees): once the points are picked it asks for each value in turn, then
 * saves the point computed and shows its coordinates.
 */
public abstract class CogoValuePoint extends CogoSessionPoint {

	/** A value the command asks for. */
	protected enum ValueKind {
		Distance, Angle
	}

	/** The values typed so far. */
	protected final List<Double> mValues = new ArrayList<>();
	private Point3D mResult = null;

	protected CogoValuePoint(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	/** The kinds of the values asked, in order. */
	protected abstract ValueKind[] valueKinds();

	/** The new point from the picked points and the values. */
	protected abstract Point3D computePoint();

	@Override
	public void start() {
		mValues.clear();
		mResult = null;
		super.start();
	}

	@Override
	protected void onPointsComplete() {
		final ValueKind[] kinds = valueKinds();
		if (mValues.size() < kinds.length) {
			if (kinds[mValues.size()] == ValueKind.Angle) {
				final AngleArg arg = new AngleArg();
				arg.angleDeg = 0.0;
				mView.handleCogoRequest(CogoRequest.eInsertAngle, arg);
			} else {
				final DistanceArg arg = new DistanceArg();
				arg.distance = 0.0;
				mView.handleCogoRequest(CogoRequest.eInsertDistance, arg);
			}
			return;
		}
		if (mResult == null) {
			mResult = computePoint();
			if (mResult != null)
				savePoint(mResult);
		}
		mView.handleCogoRequest(CogoRequest.eShowResult, null);
	}

	@Override
	public void onDistanceEntered(final double meters) {
		mValues.add(meters);
		onPointsComplete();
	}

	@Override
	public void onAngleEntered(final double degrees) {
		mValues.add(degrees);
		onPointsComplete();
	}

	@Override
	public void onEvent(final Event event) {
		if (mResult != null)
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
		else
			super.onEvent(event);
	}

	@Override
	protected String getResult() {
		if (mResult == null) {
			final ValueKind[] kinds = valueKinds();
			if (mValues.size() < kinds.length)
				return kinds[mValues.size()] == ValueKind.Angle ? "Enter the angle" : "Enter the distance";
			return "";
		}
		return "E: " + UnitConverter.formatCoordinate(mResult.getX()) + "  N: "
				+ UnitConverter.formatCoordinate(mResult.getY());
	}

	/** The point at the distance from p along the azimuth (radians), at p's height. */
	protected static Point3D polar(final Point3D p, final double azimuthRad, final double distance) {
		return new Point3D(p.getX() + distance * Math.sin(azimuthRad), p.getY() + distance * Math.cos(azimuthRad), p.getZ());
	}
}
