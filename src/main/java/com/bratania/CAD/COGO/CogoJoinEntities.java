package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;

/**
 * Joins the selected open polylines into one, each to the nearest free end of the chain,
 * whatever the gap between them (the gap becomes a segment).
 */
public class CogoJoinEntities extends CogoAutoJoin {

	public CogoJoinEntities(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected double tolerance() {
		return Double.MAX_VALUE;
	}
}
