package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;

/** Hands the scale typed for a COGO command (shown in percent) as a factor to the CAD view's running command. */
public class ScaleAnswer extends CogoValueAnswer {

	public ScaleAnswer(final DrawPanelViewCAD view) {
		super(view);
	}

	@Override
	protected void deliver(final CogoSession cogo, final double value) {
		cogo.onScaleEntered(value / 100.0);
	}
}
