/*
 * Takes the result of a point-picking screen and copies the chosen point into the direction-point
 * fields of the localization data: name, latitude, longitude, ellipsoidal height, east, north and
 * orthometric elevation. Missing extras become NaN. Each coordinate group is then checked and
 * wholly reset to NaN if it fails. Depending on GPS mode, one save method may run with index 1,
 * and then the views are refreshed.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class DirPointResultHandler extends ActivityResultListener
{
  final GPSOnePtLocalizationActivity activity;

  public DirPointResultHandler(GPSOnePtLocalizationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Intent intent)
  {
    // A null intent leaves the stored direction point and the views unchanged.
    if (intent != null)
    {
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointName = intent.getStringExtra("str_point_name");
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.lat = intent.getDoubleExtra("dbl_point_lat", Double.NaN);
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.lon = intent.getDoubleExtra("dbl_point_lon", Double.NaN);
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.height = intent.getDoubleExtra("dbl_point_hell", Double.NaN);
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointENZ.setX(intent.getDoubleExtra("dbl_point_east", Double.NaN));
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointENZ.setY(intent.getDoubleExtra("dbl_point_north", Double.NaN));
      GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointENZ.setZ(intent.getDoubleExtra("dbl_point_orthoelev", Double.NaN));
      int llhFlag;
      // llhFlag is 1 only when the LLH passes isValid and isZero(1e-06) reports false. Otherwise
      // the whole LLH is reset to NaN, so no partial lat, lon or height survives.
      if ((GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.isValid()) && (!GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.isZero(1e-06)))
        llhFlag = 1;
      else
        llhFlag = 0;
      if (llhFlag == 0)
        GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.setAllNaNs();
      // The ENZ check is kept in valid3D because it drives both the NaN reset and the save choice
      // below.
      boolean valid3D = GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointENZ.isValid3D();
      if (!valid3D)
        GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointENZ.setAllNaNs3D();
      // In GPS mode, saveRefPoint(1) runs only for a point with no usable LLH but a valid 3D ENZ.
      // Otherwise, saveLocalRefPoint(1) runs only for a point with a usable LLH but no valid ENZ.
      // Other combinations save nothing.
      if (GPSOnePtLocalizationActivity.isGpsMode())
      {
        if ((llhFlag == 0) && (valid3D))
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).saveRefPoint(1);
      }
      else if ((!valid3D) && (llhFlag != 0))
        GPSOnePtLocalizationActivity.getLocalizationData(this.activity).saveLocalRefPoint(1);
      GPSOnePtLocalizationActivity.updateViews(this.activity, false);
    }
  }
}
