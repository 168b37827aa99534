/*
 * Copies the east, north and orthometric elevation from a point-picking result into the local
 * direction point of the localization data, then refreshes the views. Unlike the global handlers,
 * it reads no name or LLH and does no validity check, so missing extras are stored as NaN.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class LocalDirPointResultHandler extends ActivityResultListener
{
  final GPSOnePtLocalizationActivity activity;

  public LocalDirPointResultHandler(GPSOnePtLocalizationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Intent intent)
  {
    if (intent != null)
    {
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).lclDirPointENZ.setX(intent.getDoubleExtra("dbl_point_east", Double.NaN));
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).lclDirPointENZ.setY(intent.getDoubleExtra("dbl_point_north", Double.NaN));
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).lclDirPointENZ.setZ(intent.getDoubleExtra("dbl_point_orthoelev", Double.NaN));
      GPSOnePtLocalizationActivity.updateViews(this.activity, false);
    }
  }
}
