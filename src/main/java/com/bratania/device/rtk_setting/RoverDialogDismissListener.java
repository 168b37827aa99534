/*
 * Dialog button handler for the rover settings screen that only dismisses the dialog, whichever
 * button was pressed.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class RoverDialogDismissListener implements DialogInterface.OnClickListener
{
	final RoverSetActivity activity;

	public RoverDialogDismissListener(RoverSetActivity a)
	{
		activity =a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
