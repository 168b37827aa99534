package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;

/** Hands the distance typed for a COGO command (shown in display units) in meters to the CAD view's running command. */
public class DistanceAnswer extends CogoValueAnswer {

	public DistanceAnswer(final DrawPanelViewCAD view) {
		super(view);
	}

	@Override
	protected void deliver(final CogoSession cogo, final double value) {
		cogo.onDistanceEntered(com.bratania.base.UnitConverter.fromDisplayUnits(value));
	}
}
