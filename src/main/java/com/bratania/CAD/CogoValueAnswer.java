package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.FloatKeyboard.FloatKeyboardListener;

/** Hands the value typed for a COGO command to the CAD view's running command (see deliver). */
public abstract class CogoValueAnswer extends FloatKeyboardListener {

	private final DrawPanelViewCAD mView;

	protected CogoValueAnswer(final DrawPanelViewCAD view) {
		mView = view;
	}

	/** Gives the typed value to the command. */
	protected abstract void deliver(CogoSession cogo, double value);

	@Override
	public void onValuesEntered(final double[] values) {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null && values != null && values.length > 0)
			deliver(cogo, values[0]);
		mView.postInvalidate();
	}

	@Override
	public void onCancel() {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onInputCancelled();
	}
}
