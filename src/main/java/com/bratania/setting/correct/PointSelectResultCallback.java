/*
 * Receives a point picker's result and copies the chosen point into the owning activity's
 * one-point parameters. It copies the name, the latitude, longitude and height, and the east,
 * north and elevation values. It then redraws the display. which picks the target: "origin" fills
 * the reference point fields, and any other value fills the direction point fields.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * a callback class for handling return data from activities started it(for
 * RESULT)
 * 
 */
public final class PointSelectResultCallback extends ActivityResultListener
{
    final GPSOnePtLocalizationActivity activity;
    /**
     * Compared with equals, so it must not be null; only the exact string "origin" selects the
     * reference point.
     */
    final String which;
    
    public PointSelectResultCallback(GPSOnePtLocalizationActivity activity, String which)
    {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public final void onResult(Intent resultIntent)
    {
        Intent intent = resultIntent;
        // A null intent leaves the parameters and the display untouched.
        if (intent != null)
        {
            if (which.equals("origin"))
            {
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblRefPointName = intent.getStringExtra("str_point_name");
                // Absent coordinate extras default to NaN rather than 0, and an absent name
                // becomes null from getStringExtra.
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblRefPointLLH.lat = intent.getDoubleExtra("dbl_point_lat",
                        Double.NaN);
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblRefPointLLH.lon = intent.getDoubleExtra("dbl_point_lon",
                        Double.NaN);
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblRefPointLLH.height = intent.getDoubleExtra("dbl_point_hell",
                        Double.NaN);

                // The ENZ triple takes east as X, north as Y and elevation as Z.
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblRefPointENZ.setX(intent.getDoubleExtra("dbl_point_east",
                        Double.NaN));
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblRefPointENZ.setY(intent.getDoubleExtra("dbl_point_north",
                        Double.NaN));
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblRefPointENZ.setZ(intent.getDoubleExtra("dbl_point_orthoelev",
                        Double.NaN));
            }
            else
            {
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblDirPointName = intent.getStringExtra("str_point_name");
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblDirPointLLH.lat = intent.getDoubleExtra("dbl_point_lat",
                        Double.NaN);
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblDirPointLLH.lon = intent.getDoubleExtra("dbl_point_lon",
                        Double.NaN);
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblDirPointLLH.height = intent.getDoubleExtra("dbl_point_hell",
                        Double.NaN);

                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblDirPointENZ.setX(intent.getDoubleExtra("dbl_point_east",
                        Double.NaN));
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblDirPointENZ.setY(intent.getDoubleExtra("dbl_point_north",
                        Double.NaN));
                GPSOnePtLocalizationActivity.getOnePointParams(activity).gblDirPointENZ.setZ(intent.getDoubleExtra("dbl_point_orthoelev",
                        Double.NaN));
            }
            // One redraw follows either branch, called with false.
            GPSOnePtLocalizationActivity.updateDisplay(activity, false);
        }
    }
}
