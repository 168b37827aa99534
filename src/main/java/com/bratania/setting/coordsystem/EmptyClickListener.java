/*
 * Dialog button listener whose click does nothing, used where a button should only close the
 * dialog; onClick does not use the stored activity.
 */
package com.bratania.setting.coordsystem;

import android.content.DialogInterface;

final public class EmptyClickListener implements DialogInterface.OnClickListener {
	final EditCoordinateSystemActivity activity;
	
	public EmptyClickListener(EditCoordinateSystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
