/*
 * Key listener that calls the update activity's onEnterKey on an Enter key-down. It always returns
 * false, so the view still handles the key itself.
 */
package com.bratania.cube;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {
	final private UpdInfoActivity activity;

	public EnterKeyListener(UpdInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			activity.onEnterKey();
		}
		return false;
	}

}
