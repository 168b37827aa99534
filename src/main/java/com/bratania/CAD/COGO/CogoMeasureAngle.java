package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.base.UnitConverter;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.Point3D;

/**
 * Measures the angle at a picked vertex, clockwise from the direction of the second point to the
 * direction of the third.
 */
public class CogoMeasureAngle extends CogoSessionPoint {

	public CogoMeasureAngle(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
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
	protected String getResult() {
		final Point3D v = mPoints.get(0);
		final double angle = AngleUtils.normalizeRadians(azimuth(v, mPoints.get(2)) - azimuth(v, mPoints.get(1)));
		return "Angle: " + UnitConverter.formatAngle(angle, 4, true);
	}
}
