package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;

/**
 * Joins the selected open polylines whose ends lie within the typed distance of each other; the
 * gaps become segments.
 */
public class CogoJoinEntitiesAdvanced extends CogoAutoJoin {

	public CogoJoinEntitiesAdvanced(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected boolean needsDistance() {
		return true;
	}

	@Override
	protected double tolerance() {
		return Math.abs(mValue);
	}
}
