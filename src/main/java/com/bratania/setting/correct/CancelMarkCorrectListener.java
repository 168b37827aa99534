/*
 * Dialog button handler that only dismisses the dialog; it leaves the mark-point correction values
 * and the activity untouched.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

public final class CancelMarkCorrectListener
  implements DialogInterface.OnClickListener
{
  final CorrectForMarkPointActivity activity;

  public CancelMarkCorrectListener(CorrectForMarkPointActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
