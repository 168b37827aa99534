package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;

/** Hands the angle typed for a COGO command (degrees) to the CAD view's running command. */
public class AngleAnswer extends CogoValueAnswer {

	public AngleAnswer(final DrawPanelViewCAD view) {
		super(view);
	}

	@Override
	protected void deliver(final CogoSession cogo, final double value) {
		cogo.onAngleEntered(value);
	}
}
