package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.Point3D;

/**
 * New point on the bisector of the angle at a vertex (vertex, point of the first side, point of
 * the second side; angle clockwise from the first side), at the typed distance from the vertex.
 */
public class CogoPointFromBisector extends CogoValuePoint {

	public CogoPointFromBisector(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int pointCount() {
		return 3;
	}

	@Override
	protected String getPrompt(final int index) {
		switch (index) {
			case 0:
				return "Select the vertex";
			case 1:
				return "Select the point of the first side";
			default:
				return "Select the point of the second side";
		}
	}

	@Override
	protected ValueKind[] valueKinds() {
		return new ValueKind[]{ValueKind.Distance};
	}

	@Override
	protected Point3D computePoint() {
		final Point3D v = mPoints.get(0);
		final double az1 = azimuth(v, mPoints.get(1));
		final double angle = AngleUtils.normalizeRadians(azimuth(v, mPoints.get(2)) - az1);
		return polar(v, az1 + angle / 2, mValues.get(0));
	}
}
