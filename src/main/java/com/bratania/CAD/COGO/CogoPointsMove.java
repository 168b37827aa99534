/*
 * Shifts each selected survey point in plan by the vector from the first picked point to the
 * second; the height is untouched.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.data.LayerPoint;

/**
 * Moves the selected survey points by the vector from a base point to a destination point.
 */
public class CogoPointsMove extends CogoPointsEdit {

	public CogoPointsMove(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int pointCount() {
		return 2;
	}

	@Override
	protected String getPrompt(final int index) {
		return index == 0 ? "Select the base point" : "Select the destination point";
	}

	@Override
	protected boolean edit(final LayerPoint point) {
		final Point3D a = mPoints.get(0);
		final Point3D b = mPoints.get(1);
		// Example: base (10, 20) and destination (13, 16) give dx 3 and dy -4, so a point at (100,
		// 200) goes to (103, 196).
		final double dx = b.getX() - a.getX();
		final double dy = b.getY() - a.getY();
		// Identical picks give a zero vector, and false is returned without touching the point.
		if (dx == 0 && dy == 0)
			return false;
		point.setEast(point.getEast() + dx);
		point.setNorth(point.getNorth() + dy);
		return true;
	}
}
