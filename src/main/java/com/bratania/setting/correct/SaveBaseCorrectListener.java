/*
 * Save button handler for base-point correction: stores mCorrectBasePar through ConfigManager,
 * dismisses the dialog and finishes the activity, in that order.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

import com.bratania.cube.config.ConfigManager;

public final class SaveBaseCorrectListener
  implements DialogInterface.OnClickListener
{
  final CorrectForBasePointActivity activity;

  public SaveBaseCorrectListener(CorrectForBasePointActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The save runs first, so the values are stored before the screen closes.
    ConfigManager.getInstance().saveConfig(this.activity.mCorrectBasePar);
    dialog.dismiss();
    this.activity.finish();
  }
}
