/*
 * Takes the result of a point-picking screen and copies the chosen point into the reference-point
 * fields of the localization data: name, latitude, longitude, ellipsoidal height, east, north and
 * orthometric elevation. Missing extras become NaN. Each coordinate group is checked and wholly
 * reset to NaN if it fails. Depending on GPS mode, one save method may run with index 0, and then
 * the views are refreshed.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class RefPointResultHandler extends ActivityResultListener
{
  final GPSOnePtLocalizationActivity activity;

  public RefPointResultHandler(GPSOnePtLocalizationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Intent intent)
  {
    // A null intent leaves the stored reference point and the views unchanged.
    if (intent != null)
    {
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointName = intent.getStringExtra("str_point_name");
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.lat = intent.getDoubleExtra("dbl_point_lat", Double.NaN);
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.lon = intent.getDoubleExtra("dbl_point_lon", Double.NaN);
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.height = intent.getDoubleExtra("dbl_point_hell", Double.NaN);
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointENZ.setX(intent.getDoubleExtra("dbl_point_east", Double.NaN));
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointENZ.setY(intent.getDoubleExtra("dbl_point_north", Double.NaN));
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointENZ.setZ(intent.getDoubleExtra("dbl_point_orthoelev", Double.NaN));
      int llhFlag;
      // llhFlag is 1 only when the LLH passes isValid and isZero(1e-06) reports false. Otherwise
      // the whole LLH is reset to NaN, so no partial value survives.
      if ((GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.isValid()) && (!GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.isZero(1e-06)))
        llhFlag = 1;
      else
        llhFlag = 0;
      if (llhFlag == 0)
        GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.setAllNaNs();
      // The ENZ check is kept in valid3D because it drives both the NaN reset and the save choice
      // below.
      boolean valid3D = GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointENZ.isValid3D();
      if (!valid3D)
        GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointENZ.setAllNaNs3D();
      // In GPS mode, saveRefPoint(0) runs only when the LLH was reset and the ENZ is 3D-valid.
      // Otherwise, saveLocalRefPoint(0) runs only when the ENZ was reset and the LLH is usable.
      // Other combinations save nothing.
      if (GPSOnePtLocalizationActivity.isGpsMode())
      {
        if ((llhFlag == 0) && (valid3D))
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).saveRefPoint(0);
      }
      else if ((!valid3D) && (llhFlag != 0))
        GPSOnePtLocalizationActivity.getLocalizationData(this.activity).saveLocalRefPoint(0);
      GPSOnePtLocalizationActivity.updateViews(this.activity, false);
    }
  }
}
