package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.FloatKeyboard.FloatKeyboardListener;

/** Hands the distance typed for a COGO command (shown in display units) in meters to the CAD view's running command. */
public class DistanceAnswer extends FloatKeyboardListener {

	private final DrawPanelViewCAD mView;

	public DistanceAnswer(final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void onValuesEntered(final double[] values) {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null && values != null && values.length > 0)
			cogo.onDistanceEntered(com.bratania.base.UnitConverter.fromDisplayUnits(values[0]));
		mView.postInvalidate();
	}

	@Override
	public void onCancel() {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onInputCancelled();
	}
}
