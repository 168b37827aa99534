/*
 * Reports the horizontal distance, slope distance, height difference and azimuth from the first
 * picked point to the second. getResult() builds the text once the inherited point command has
 * both points.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.base.UnitConverter;
import com.bratania.cubebasedefs.Point3D;

/**
 * Measures between two picked points: horizontal and slope distance, height difference and
 * azimuth.
 */
public class CogoMeasureDistance extends CogoSessionPoint {

	public CogoMeasureDistance(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int pointCount() {
		return 2;
	}

	@Override
	protected String getPrompt(final int index) {
		return index == 0 ? "Select the first point" : "Select the second point";
	}

	@Override
	protected String getResult() {
		final Point3D a = mPoints.get(0);
		final Point3D b = mPoints.get(1);
		final double dx = b.getX() - a.getX();
		final double dy = b.getY() - a.getY();
		// dz is NaN when either point's height is NaN.
		final double dz = b.getZ() - a.getZ();
		final double hd = Math.hypot(dx, dy);
		final StringBuilder sb = new StringBuilder();
		sb.append("HD: ").append(UnitConverter.formatDistance(hd, 3, true));
		// With a NaN dz only HD and Az are shown. Example: a=(0,0,0) and b=(3,4,12) give HD 5, SD
		// 13 and dZ 12.
		if (!Double.isNaN(dz)) {
			sb.append("  SD: ").append(UnitConverter.formatDistance(Math.hypot(hd, dz), 3, true));
			sb.append("  dZ: ").append(UnitConverter.formatDistance(dz, 3, true));
		}
		sb.append("  Az: ").append(UnitConverter.formatAngle(azimuth(a, b), 4, true));
		return sb.toString();
	}
}
