/*
 * Copies the east, north and orthometric elevation from a point-picking result into the local
 * reference point of the localization data, then refreshes the views. It reads no name or LLH and
 * does no validity check, so missing extras are stored as NaN.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class LocalRefPointResultHandler extends ActivityResultListener
{
  final GPSOnePtLocalizationActivity activity;

  public LocalRefPointResultHandler(GPSOnePtLocalizationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Intent intent)
  {
    if (intent != null)
    {
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).lclRefPointENZ.setX(intent.getDoubleExtra("dbl_point_east", Double.NaN));
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).lclRefPointENZ.setY(intent.getDoubleExtra("dbl_point_north", Double.NaN));
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).lclRefPointENZ.setZ(intent.getDoubleExtra("dbl_point_orthoelev", Double.NaN));
      GPSOnePtLocalizationActivity.updateViews(this.activity, false);
    }
  }
}
