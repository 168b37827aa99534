/*
 * Dialog button handler for the South static settings screen that only dismisses the dialog,
 * whichever button was pressed.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class SouthStaticDialogDismissListener implements DialogInterface.OnClickListener
{
	final SouthStaticSetActivity activity;

	public SouthStaticDialogDismissListener(SouthStaticSetActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
