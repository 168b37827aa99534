package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;

/**
 * New point from a base point and a direction point: at the typed angle (degrees, clockwise from
 * the direction) and the typed distance from the base point.
 */
public class CogoPointsFromAngleOffset extends CogoValuePoint {

	public CogoPointsFromAngleOffset(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int pointCount() {
		return 2;
	}

	@Override
	protected String getPrompt(final int index) {
		return index == 0 ? "Select the base point" : "Select the direction point";
	}

	@Override
	protected ValueKind[] valueKinds() {
		return new ValueKind[]{ValueKind.Angle, ValueKind.Distance};
	}

	@Override
	protected Point3D computePoint() {
		final Point3D base = mPoints.get(0);
		final double az = azimuth(base, mPoints.get(1)) + Math.toRadians(mValues.get(0));
		return polar(base, az, mValues.get(1));
	}
}
