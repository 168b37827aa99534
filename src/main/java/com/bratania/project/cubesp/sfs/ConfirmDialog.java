package com.bratania.project.cubesp.sfs;

import android.content.Context;

/**
 * A question of the screw screen (see MessageDialog): OK runs onConfirm, Cancel onCancel.
 */
public class ConfirmDialog extends MessageDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	public final void onCancelled() {
		onCancel();
	}

	/** Cancel was pressed. */
	public void onCancel() {
	}
}
