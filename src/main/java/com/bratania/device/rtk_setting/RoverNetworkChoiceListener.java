/*
 * Single-choice dialog handler: the clicked index picks an entry from the rover network screen's
 * choice items, shows it in the screen's choice text field, then closes the dialog.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class RoverNetworkChoiceListener implements DialogInterface.OnClickListener
{
	final RoverNetworkSetActivity activity;

	public RoverNetworkChoiceListener(RoverNetworkSetActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		RoverNetworkSetActivity.getChoiceText(activity).setText(RoverNetworkSetActivity.getChoiceItems(activity)[which]);
		dialog.dismiss();
	}
}
