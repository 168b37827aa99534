package com.bratania.cube.devconnectors;

import com.bratania.stxspecialprjlib.gpsfwdbt.GpsFwdBtListener;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsFwdBtSession;

/**
 * Hooks a screen up to the Bluetooth forwarding of GNSS positions: the screen receives the
 * forwarding session's callbacks.
 */
public final class GpsFwdBtConnector {

	private final GpsFwdBtListener mListener;

	public GpsFwdBtConnector(GpsFwdBtListener listener) {
		mListener = listener;
		GpsFwdBtSession.getInstance().setListener(listener);
	}

	public GpsFwdBtListener getListener() {
		return mListener;
	}
}
