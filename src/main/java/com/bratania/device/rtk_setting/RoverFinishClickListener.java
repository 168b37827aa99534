/*
 * Dialog button handler that closes the whole rover settings screen, not just the dialog, when
 * pressed.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class RoverFinishClickListener implements DialogInterface.OnClickListener
{
	final RoverSetActivity activity;

	public RoverFinishClickListener(RoverSetActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
