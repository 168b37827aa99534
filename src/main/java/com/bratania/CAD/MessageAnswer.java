package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.FloatMessage.FloatMessageListener;

/** Tells the CAD view's running COGO command that its message was closed. */
public class MessageAnswer extends FloatMessageListener {

	private final DrawPanelViewCAD mView;

	public MessageAnswer(final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void onAction() {
		closed();
	}

	@Override
	public void onCancel() {
		closed();
	}

	private void closed() {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onMessageClosed();
		mView.postInvalidate();
	}
}
