package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;

/**
 * New point from a line (start and end point): at the typed distance along the line from its
 * start and the typed offset from it (positive to the right); its height is interpolated on the
 * line.
 */
public class CogoPointsFromLineOffset extends CogoValuePoint {

	public CogoPointsFromLineOffset(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int pointCount() {
		return 2;
	}

	@Override
	protected String getPrompt(final int index) {
		return index == 0 ? "Select the start of the line" : "Select the end of the line";
	}

	@Override
	protected ValueKind[] valueKinds() {
		return new ValueKind[]{ValueKind.Distance, ValueKind.Distance};
	}

	@Override
	protected Point3D computePoint() {
		final Point3D s = mPoints.get(0);
		final Point3D e = mPoints.get(1);
		final double len = s.distance2D(e);
		if (len <= 0)
			return null;
		final double along = mValues.get(0);
		final double offset = mValues.get(1);
		final double ux = (e.getX() - s.getX()) / len;
		final double uy = (e.getY() - s.getY()) / len;
		// The right-hand normal of (ux, uy) with x east and y north is (uy, -ux).
		final double x = s.getX() + along * ux + offset * uy;
		final double y = s.getY() + along * uy - offset * ux;
		final double z = s.getZ() + (e.getZ() - s.getZ()) * along / len;
		return new Point3D(x, y, z);
	}
}
