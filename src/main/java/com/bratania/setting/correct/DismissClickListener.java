/*
 * Dialog button listener that only dismisses the dialog it was clicked in; the activity it
 * receives is merely stored.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    final CorrectForBasePointActivity activity;
    
    public DismissClickListener(CorrectForBasePointActivity activity)
    {
        this.activity = activity;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
