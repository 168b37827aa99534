package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.FloatMessage.FloatMessageListener;

/** Hands the yes / no answer to a COGO question to the CAD view's running command. */
public class ConfirmAnswer extends FloatMessageListener {

	private final DrawPanelViewCAD mView;

	public ConfirmAnswer(final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void onAction() {
		answer(true);
	}

	@Override
	public void onCancel() {
		answer(false);
	}

	private void answer(final boolean yes) {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onConfirm(yes);
		mView.postInvalidate();
	}
}
