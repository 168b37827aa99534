package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.FloatMessage.FloatMessageListener;

/** Hands the option chosen in a COGO option dialog to the CAD view's running command. */
public class OptionAnswer extends FloatMessageListener {

	private final DrawPanelViewCAD mView;

	public OptionAnswer(final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void onOption(final int index) {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onOptionSelected(index);
		mView.postInvalidate();
	}

	@Override
	public void onCancel() {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onInputCancelled();
	}
}
