/*
 * Dialog button handler that zeroes the three 84 correction offsets (x, y and h) on the
 * point-calibration settings returned by ConfigManager, then dismisses the dialog.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.PointCalibrationConfig;

public final class ClearCorrect84Listener
  implements DialogInterface.OnClickListener
{
  final CorrectForBasePointActivity activity;

  public ClearCorrect84Listener(CorrectForBasePointActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The offsets are set on the object ConfigManager returns, and no saveConfig call follows in
    // this handler.
    PointCalibrationConfig correct = ConfigManager.getInstance().getPointCalibration();
    correct.dCorrect84x = 0;
    correct.dCorrect84y = 0;
    correct.dCorrect84h = 0;
    dialog.dismiss();
  }
}
