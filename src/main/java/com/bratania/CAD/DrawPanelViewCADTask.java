package com.bratania.CAD;

/**
 * A small job of the CAD draw panel run off the UI thread. Kinds: 1 = the map was centred on the
 * snapped point: the near point is searched again and the view redrawn
 * (on the UI thread).
 */
public final class DrawPanelViewCADTask implements Runnable {

	private final DrawPanelViewCAD mView;
	private final int mKind;

	public DrawPanelViewCADTask(final DrawPanelViewCAD view, final int kind) {
		mView = view;
		mKind = kind;
	}

	@Override
	public void run() {
		switch (mKind) {
			case 1:
				// The search touches the view's state, so it runs on the UI thread.
				mView.post(() -> mView.updateView(true));
				break;
			default:
				break;
		}
	}
}
