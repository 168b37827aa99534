package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;

/**
 * Rotates the selected entities about a picked centre by the typed angle (degrees, clockwise).
 */
public class CogoEntitiesRotate extends CogoEntitiesTransform {

	public CogoEntitiesRotate(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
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
	protected ValueKind valueKind() {
		return ValueKind.Angle;
	}

	@Override
	protected Point3D transform(final Point3D p) {
		final Point3D c = mPoints.get(0);
		// Clockwise with x east and y north: (dx, dy) turns to (dx cos + dy sin, -dx sin + dy cos).
		final double a = Math.toRadians(mValue);
		final double dx = p.getX() - c.getX();
		final double dy = p.getY() - c.getY();
		return new Point3D(c.getX() + dx * Math.cos(a) + dy * Math.sin(a),
				c.getY() - dx * Math.sin(a) + dy * Math.cos(a), p.getZ());
	}
}
