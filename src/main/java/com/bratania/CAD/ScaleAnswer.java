package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.FloatKeyboard.FloatKeyboardListener;

/** Hands the scale typed for a COGO command (shown in percent) as a factor to the CAD view's running command. */
public class ScaleAnswer extends FloatKeyboardListener {

	private final DrawPanelViewCAD mView;

	public ScaleAnswer(final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void onValuesEntered(final double[] values) {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null && values != null && values.length > 0)
			cogo.onScaleEntered(values[0] / 100.0);
		mView.postInvalidate();
	}

	@Override
	public void onCancel() {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onInputCancelled();
	}
}
