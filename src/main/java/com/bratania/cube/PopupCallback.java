package com.bratania.cube;

import com.bratania.base.GeoBaseActivity;

/**
 * The callback that the survey tools hand to the record settings screen they open: it names the
 * page that opened it.
 */
public final class PopupCallback {
	final GeoBaseActivity activity;

	public PopupCallback(GeoBaseActivity activity) {
		this.activity = activity;
	}
}
