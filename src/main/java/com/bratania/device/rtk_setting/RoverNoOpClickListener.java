/*
 * Dialog button handler for the rover settings screen that takes no action on any click.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class RoverNoOpClickListener implements DialogInterface.OnClickListener
{
	final RoverSetActivity activity;

	public RoverNoOpClickListener(RoverSetActivity a)
	{
		activity = a;
	}

	@Override /*不处理*/
	public final void onClick(DialogInterface dialog, int which) {}
}
