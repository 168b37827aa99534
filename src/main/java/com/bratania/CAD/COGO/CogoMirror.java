/*
 * Reflects every vertex of the selected entities across the line through the two picked points,
 * keeping the heights.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;

/**
 * Mirrors the selected entities about the line through two picked points.
 */
public class CogoMirror extends CogoEntitiesTransform {

	public CogoMirror(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int pointCount() {
		return 2;
	}

	@Override
	protected String getPrompt(final int index) {
		return index == 0 ? "Select the first point of the mirror line" : "Select the second point of the mirror line";
	}

	@Override
	protected Point3D transform(final Point3D p) {
		final Point3D a = mPoints.get(0);
		final Point3D b = mPoints.get(1);
		final double ux = b.getX() - a.getX();
		final double uy = b.getY() - a.getY();
		final double len2 = ux * ux + uy * uy;
		// Two coincident picks define no line; null makes the base apply() leave every vertex
		// unchanged.
		if (len2 <= 0)
			return null;
		final double t = ((p.getX() - a.getX()) * ux + (p.getY() - a.getY()) * uy) / len2;
		final double fx = a.getX() + t * ux;
		final double fy = a.getY() + t * uy;
		// f is the foot of the perpendicular from p, and 2f - p is the reflection. Example: the
		// line through (0,0) and (1,0) with p=(2,3) gives t=2, f=(2,0) and the result (2,-3).
		return new Point3D(2 * fx - p.getX(), 2 * fy - p.getY(), p.getZ());
	}
}
