/*
 * Translates every vertex of the selected entities by the vector from the first picked point to
 * the second. The base transform class runs transform() on each vertex once both points are in.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;

/**
 * Moves the selected entities by the vector from a base point to a destination point.
 */
public class CogoEntitiesMove extends CogoEntitiesTransform {

	public CogoEntitiesMove(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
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
	protected Point3D transform(final Point3D p) {
		final Point3D a = mPoints.get(0);
		final Point3D b = mPoints.get(1);
		// Heights shift only when both picked points have one; if either height is NaN, dz is 0
		// and z is kept. Example: base (0,0,10) and destination (5,2,12) move (1,1,3) to (6,3,5).
		final double dz = (Double.isNaN(a.getZ()) || Double.isNaN(b.getZ())) ? 0.0 : b.getZ() - a.getZ();
		return new Point3D(p.getX() + b.getX() - a.getX(), p.getY() + b.getY() - a.getY(), p.getZ() + dz);
	}
}
