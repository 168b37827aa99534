package com.bratania.mapview;

import android.view.MotionEvent;
import android.view.View;

/** The map view's touch listener; hands every touch to the current handler. */
public final class ViewTouchListener implements View.OnTouchListener {

	private View.OnTouchListener mListener;

	public final void setListener(final View.OnTouchListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return (mListener != null) && mListener.onTouch(v, event);
	}
}
