package com.bratania.setting.correct;

import android.content.DialogInterface;

import com.bratania.cube.config.ConfigManager;

/**
 * Cancel on "the known and current points are far apart, reset?": keeps the computed mark
 * correction (saved), then closes the dialog and the activity.
 */
public final class CancelResetMarkListener
  implements DialogInterface.OnClickListener
{
  final CorrectForMarkPointActivity activity;

  public CancelResetMarkListener(CorrectForMarkPointActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ConfigManager.getInstance().saveConfig(this.activity.mCorrectBasePar);
    dialog.dismiss();
    this.activity.finish();
  }
}
