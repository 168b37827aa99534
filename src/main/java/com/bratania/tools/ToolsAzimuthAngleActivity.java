/*
 * Computes the plane distance, azimuth, height difference, grade and 3D distance from a start
 * point to an end point, whose north, east and elevation values sit in six edit boxes. Each point
 * can be filled from the point library or from the current GNSS reading. A library pick comes back
 * later through onActivityResult, while fillPointFromGps writes the boxes at once. The request
 * code passed to either helper decides whether the start (PT1) or end (PT2) boxes get the values.
 * The calculate button reads all six boxes back, derives the differences and shows the formatted
 * results in a dialog.
 */
package com.bratania.tools;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import util.CommandListUtil;
import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import text.StringFormat;

import java.util.Locale;

/**
 * @brief Azimuth and angle calculation activity
 *
 */
public class ToolsAzimuthAngleActivity extends GeoBaseActivity {
    /**
     * Codes 1 and 2 travel with a point-library request and are matched again in onActivityResult.
     */
    public static final int REQCODE_SELPTFROMLIB_PT1  = 1;
    public static final int REQCODE_SELPTFROMLIB_PT2  = 2;
    /**
     * Codes 3 and 4 are only passed to fillPointFromGps, which handles them at once, so they never
     * reach onActivityResult.
     */
    public static final int REQCODE_GETGPSPOS_PT1     = 3;
    public static final int REQCODE_GETGPSPOS_PT2     = 4;

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> pop) {
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result, or one without data, leaves every box as it was.
        boolean ok = (resultCode == RESULT_OK);

        if(ok && data != null) {
            // Report from point library
            if (requestCode == REQCODE_SELPTFROMLIB_PT1 || requestCode == REQCODE_SELPTFROMLIB_PT2) {
                // A missing extra falls back to 0.0, so that box would show 0.000 rather than stay
                // empty.
                double n = data.getDoubleExtra("dbl_point_north", 0.0);
                double e = data.getDoubleExtra("dbl_point_east", 0.0);
                double z = data.getDoubleExtra("dbl_point_orthoelev", 0.0);

                // All three values are formatted to three decimals before being written to the
                // boxes.
                String stN = UnitUtils.formatWithOptions(n, 3, false);
                String stE = UnitUtils.formatWithOptions(e, 3, false);
                String stZ = UnitUtils.formatWithOptions(z, 3, false);

                if (requestCode == REQCODE_SELPTFROMLIB_PT1) {
                    setTextViewText(R.ViewIds.editText_N1, stN);
                    setTextViewText(R.ViewIds.editText_E1, stE);
                    setTextViewText(R.ViewIds.editText_Z1, stZ);
                }
                else {
                    setTextViewText(R.ViewIds.editText_N2, stN);
                    setTextViewText(R.ViewIds.editText_E2, stE);
                    setTextViewText(R.ViewIds.editText_Z2, stZ);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back works like the exit button and reports a cancelled result to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.ViewIds.btn_start_from_lib:
                selectPointFromLibrary(REQCODE_SELPTFROMLIB_PT1);
                break;

            case R.ViewIds.btn_start_from_gps:
                fillPointFromGps(REQCODE_GETGPSPOS_PT1);
                break;

            case R.ViewIds.btn_end_from_lib:
                selectPointFromLibrary(REQCODE_SELPTFROMLIB_PT2);
                break;

            case R.ViewIds.btn_end_from_gps:
                fillPointFromGps(REQCODE_GETGPSPOS_PT2);
                break;

            case R.ViewIds.button_jisuan:

                // Only emptiness is checked here; the text is parsed later by parseSpecialValue.
                if (getTextViewString(R.ViewIds.editText_N1).isEmpty()
                        || getTextViewString(R.ViewIds.editText_E1).isEmpty()
                        || getTextViewString(R.ViewIds.editText_N2).isEmpty()
                        || getTextViewString(R.ViewIds.editText_E2).isEmpty()
                        || getTextViewString(R.ViewIds.editText_Z1).isEmpty()
                        || getTextViewString(R.ViewIds.editText_Z2).isEmpty()) {
                    makeTextString(R.string.toast_point_not_setting, false);
                }
                else {
                    AlertDialog.Builder bld = new AlertDialog.Builder(this);
                    bld.setTitle(R.string.button_result);

                    // dy is the north difference and dx the east difference, so atan2(dx, dy)
                    // measures the angle clockwise from north rather than counter-clockwise from
                    // east.
                    double dy = UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.editText_N2))
                            - UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.editText_N1));
                    double dx = UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.editText_E2))
                            - UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.editText_E1));
                    double dz = UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.editText_Z2))
                            - UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.editText_Z1));

                    // azimuth
                    double ang = Math.atan2(dx, dy);
                    // atan2 returns -π..π, so this gives -180..180 degrees.
                    ang = ang * 180 / Math.PI;
                    // Negative angles are moved into 0..360. For example, an end point 10 units
                    // due west gives atan2(-10, 0) = -90°, which becomes 270°; due south gives
                    // atan2(0, -10) = 180° unchanged.
                    if (ang < 0)
                    {
                        ang += 360;
                    }

                    // elevation difference
                    double dh = UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.editText_Z2))
                            - UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.editText_Z1));

                    // plane length
                    double distSq = dx * dx + dy * dy;
                    // Horizontal distance; for example dx = 3 and dy = 4 give distSq 25 and a
                    // distance of 5.
                    double fHpDistance2D = Math.sqrt(distSq);

                    // slope distance
                    double fHpDistance3D = CommandListUtil.computeSlopeDistance(dz, dz, distSq);

                    // result string
                    String planeLength = getResources().getString(R.string.textview_plane_distance);
                    String azimuth = getResources().getString(R.string.textview_azimuth);
                    String deltaHeight = getResources().getString(R.string.textview_elevation_difference);
                    String slopeDistance = getResources().getString(R.string.textview_slope_distance);
                    String distance3D = getResources().getString(R.string.str_distance3D);
                    // Five labelled lines joined by CRLF. Locale.ENGLISH keeps a period as the
                    // decimal separator whatever the device locale is. The fourth value is dh over
                    // the plane distance times 100, shown with two decimals; dh = 2 over a
                    // distance of 5 prints 40.00. The azimuth is rendered in DMS style by
                    // AngleFormatter.
                    String stResult = StringFormat.format(Locale.ENGLISH,
                            "%s %.3f\r\n%s %s\r\n%s %.3f\r\n%s %.2f\r\n%s %.3f\r\n",
                            planeLength, UnitUtils.convertAngle(fHpDistance2D),
                            azimuth, AngleFormatter.format(ang, AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 4),
                            deltaHeight, UnitUtils.convertAngle(dh),
                            slopeDistance, dh / fHpDistance2D * 100,
                            distance3D, UnitUtils.convertAngle(fHpDistance3D));

                    bld.setMessage(stResult);
                    bld.setPositiveButton(R.string.button_ok,new OkListener(this));
                    bld.create().show();
                }

                break;

            case R.ViewIds.button_exit:
                // The exit button reports a cancelled result, the same as the back key.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Both paths ask for the SelectPtRetENZAndLLH action and carry requestCode, so
     * onActivityResult can tell which point's boxes to fill. In local mode the point-list launcher
     * is used. Otherwise the older library activity is started with the action passed as the
     * PointLibraryFlag extra.
     */
    public final void selectPointFromLibrary(int requestCode) {
        if (AppContext.isLocalMode()) {
            PointListLauncher.LaunchRequest reqObj = new PointListLauncher.LaunchRequest(this, requestCode, PointListAction.SelectPtRetENZAndLLH);
            reqObj.optHideSelPtFromCADBtn = false;
    	    reqObj.extraParam = "";
    	    PointListLauncher.launchPointList(reqObj);
    	}
    	else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());

            intent.putExtras(bundle);
            intent.setClass(this, Old_PointLibraryActivity.class);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The receiver is used between beginCommand and endCommand. The finally block makes sure
     * endCommand runs even if isConnected or readCoordinate throws. The coordinate is read before
     * the connection is checked but is only used when connected; otherwise a toast is shown and no
     * box changes.
     */
    public final void fillPointFromGps(int requestCode) {
        GnssReceiver locSvc = LocationService.getInstance();
        boolean ok;
        XyhEpochCoord pt;
        try {
            locSvc.beginCommand("OnButtonGetGPS()");
            ok = locSvc.isConnected();
            pt = locSvc.readCoordinate();
        }
        finally {
            locSvc.endCommand("OnButtonGetGPS()");
        }

        if (!ok) {
            makeTextString(R.string.toast_communication_not_connected_checked, Gravity.CENTER, false);
            return;
        }

        // getDx fills the north box, getDy the east box and getDh the elevation box.
        String stN = UnitUtils.formatWithOptions(pt.getDx(), 3, false);
        String stE = UnitUtils.formatWithOptions(pt.getDy(), 3, false);
        String stZ = UnitUtils.formatWithOptions(pt.getDh(), 3, false);

        // Any code other than 3 or 4 reads the receiver but writes nothing.
        if (requestCode == REQCODE_GETGPSPOS_PT1) {
            setTextViewText(R.ViewIds.editText_N1, stN);
            setTextViewText(R.ViewIds.editText_E1, stE);
            setTextViewText(R.ViewIds.editText_Z1, stZ);
        }
        else if (requestCode == REQCODE_GETGPSPOS_PT2) {
            setTextViewText(R.ViewIds.editText_N2, stN);
            setTextViewText(R.ViewIds.editText_E2, stE);
            setTextViewText(R.ViewIds.editText_Z2, stZ);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_fangweijiao_new);

        int arrClickableIds[] = {
            R.ViewIds.button_jisuan,
            R.ViewIds.button_exit,
            R.ViewIds.btn_start_from_lib,
            R.ViewIds.btn_end_from_lib,
            R.ViewIds.btn_start_from_gps,
            R.ViewIds.btn_end_from_gps,
        };

        // Only these six buttons reach onClick; a button left out of the array would do nothing
        // when tapped.
        this.setOnClickListenerToThis(arrClickableIds);
    }
 }
