/*
 * Dialog button handler for the data link state screen that only dismisses the dialog, whichever
 * button was pressed.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class DataLinkStateDismissListener implements DialogInterface.OnClickListener
{
	final DataLinkStateSetActivity activity;

	public DataLinkStateDismissListener(DataLinkStateSetActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
