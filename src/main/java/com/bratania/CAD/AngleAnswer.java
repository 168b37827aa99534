package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.FloatKeyboard.FloatKeyboardListener;

/** Hands the angle typed for a COGO command (degrees) to the CAD view's running command. */
public class AngleAnswer extends FloatKeyboardListener {

	private final DrawPanelViewCAD mView;

	public AngleAnswer(final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void onValuesEntered(final double[] values) {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null && values != null && values.length > 0)
			cogo.onAngleEntered(values[0]);
		mView.postInvalidate();
	}

	@Override
	public void onCancel() {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onInputCancelled();
	}
}
