package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;

/**
 * Scales the selected entities (in plan) about a picked base point. The factor is typed
 * (ePercent), the ratio of the distances from the base to a new and a reference point
 * (eReference), or a typed new length of the distance from the base to a reference point
 * (eLength).
 */
public class CogoScale extends CogoEntitiesTransform {

	/** How the scale factor is given. */
	public enum Mode {
		eReference, eLength, ePercent
	}

	private final Mode mMode;

	public CogoScale(final ActivityNewCAD activity, final DrawPanelViewCAD view, final Mode mode) {
		super(activity, view);
		mMode = (mode != null) ? mode : Mode.ePercent;
	}

	@Override
	protected int pointCount() {
		switch (mMode) {
			case eReference:
				return 3;
			case eLength:
				return 2;
			default:
				return 1;
		}
	}

	@Override
	protected String getPrompt(final int index) {
		switch (index) {
			case 0:
				return "Select the base point";
			case 1:
				return "Select the reference point";
			default:
				return "Select the new position of the reference point";
		}
	}

	@Override
	protected ValueKind valueKind() {
		switch (mMode) {
			case eLength:
				return ValueKind.Distance;
			case ePercent:
				return ValueKind.Scale;
			default:
				return ValueKind.None;
		}
	}

	private double factor() {
		final Point3D base = mPoints.get(0);
		switch (mMode) {
			case eReference: {
				final double ref = base.distance2D(mPoints.get(1));
				return ref > 0 ? base.distance2D(mPoints.get(2)) / ref : Double.NaN;
			}
			case eLength: {
				final double ref = base.distance2D(mPoints.get(1));
				return ref > 0 ? mValue / ref : Double.NaN;
			}
			default:
				return mValue;
		}
	}

	@Override
	protected Point3D transform(final Point3D p) {
		final double f = factor();
		if (Double.isNaN(f) || f <= 0)
			return null;
		final Point3D base = mPoints.get(0);
		return new Point3D(base.getX() + (p.getX() - base.getX()) * f, base.getY() + (p.getY() - base.getY()) * f, p.getZ());
	}
}
