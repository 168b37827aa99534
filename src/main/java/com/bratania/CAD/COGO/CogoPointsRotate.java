package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.data.LayerPoint;

/**
 * Rotates the selected survey points about a picked centre by the typed angle (degrees,
 * clockwise).
 */
public class CogoPointsRotate extends CogoPointsEdit {

	public CogoPointsRotate(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int pointCount() {
		return 1;
	}

	@Override
	protected String getPrompt(final int index) {
		return "Select the centre of rotation";
	}

	@Override
	protected boolean needsAngle() {
		return true;
	}

	@Override
	protected boolean edit(final LayerPoint point) {
		final Point3D c = mPoints.get(0);
		// Clockwise with x east and y north: (dx, dy) turns to (dx cos + dy sin, -dx sin + dy cos).
		final double a = Math.toRadians(mAngle);
		final double dx = point.getEast() - c.getX();
		final double dy = point.getNorth() - c.getY();
		point.setEast(c.getX() + dx * Math.cos(a) + dy * Math.sin(a));
		point.setNorth(c.getY() - dx * Math.sin(a) + dy * Math.cos(a));
		return true;
	}
}
