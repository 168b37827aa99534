/*
 * Confirm button of the reset dialog: restores the configuration through the config manager, then
 * closes the base settings screen with result code 0.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class ResetConfirmListener implements DialogInterface.OnClickListener
{
	final BaseSetActivity activity;

	public ResetConfirmListener(BaseSetActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		com.bratania.cube.config.ConfigManager2.getInstance().restore();
		activity.setResult(0);
		activity.finish();
	}
}
