/*
 * Dialog button handler for the base settings screen: whichever button is pressed, it only
 * dismisses the dialog that raised the click.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class BaseSetDialogDismissListener implements DialogInterface.OnClickListener
{
	final BaseSetActivity activity;

	public BaseSetDialogDismissListener(BaseSetActivity a)
	{
		activity =a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
