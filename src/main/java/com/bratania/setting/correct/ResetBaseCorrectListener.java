/*
 * Reset button handler: calls applyBaseCorrection on the activity, zeroes the latitude, longitude,
 * altitude and the three 84 correction values in mCorrectBasePar, saves them through ConfigManager
 * and closes the activity.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

import com.bratania.cube.config.ConfigManager;

public final class ResetBaseCorrectListener
  implements DialogInterface.OnClickListener
{
  final CorrectForBasePointActivity activity;

  public ResetBaseCorrectListener(CorrectForBasePointActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Runs while mCorrectBasePar still holds its current values, because the zeroing comes after
    // it.
    CorrectForBasePointActivity.applyBaseCorrection(this.activity);
    this.activity.mCorrectBasePar.dLatitude = 0;
    this.activity.mCorrectBasePar.dLongitude = 0;
    this.activity.mCorrectBasePar.dAltitude = 0;
    this.activity.mCorrectBasePar.dCorrect84x = 0;
    this.activity.mCorrectBasePar.dCorrect84y = 0;
    this.activity.mCorrectBasePar.dCorrect84h = 0;
    // Saving after the zeroing stores the cleared values.
    ConfigManager.getInstance().saveConfig(this.activity.mCorrectBasePar);
    this.activity.finish();
  }
}
