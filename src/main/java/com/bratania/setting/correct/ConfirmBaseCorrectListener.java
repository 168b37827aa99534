/*
 * Confirm button handler for base-point correction: saves the activity's mCorrectBasePar through
 * ConfigManager, dismisses the dialog and closes the activity.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

import com.bratania.cube.config.ConfigManager;

public final class ConfirmBaseCorrectListener
  implements DialogInterface.OnClickListener
{
  final CorrectForBasePointActivity activity;

  public ConfirmBaseCorrectListener(CorrectForBasePointActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ConfigManager.getInstance().saveConfig(this.activity.mCorrectBasePar);
    dialog.dismiss();
    // finish runs after the save, so the parameters are stored before the screen closes.
    this.activity.finish();
  }
}
