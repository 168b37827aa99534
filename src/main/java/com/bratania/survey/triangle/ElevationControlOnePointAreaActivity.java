/*
 * A form for creating or editing one TriangleManager item of type PlaneBy1Pt_3, defined by a datum
 * point (north, east, height) and two grades entered in percent. In edit mode, onCreate fills the
 * form from the item at the "Position" extra, and OK writes the fields back into that same object;
 * otherwise OK builds a new item and adds it to the manager. The datum can be filled from the
 * point library, which returns under request code 1 to onActivityResult, or from the current GNSS
 * fix of the shared location receiver.
 */
package com.bratania.survey.triangle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bratania.base.CoordinateResult;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitConverter;
import com.bratania.base.AppConfig2;
import com.bratania.cube.v6.R;
import com.bratania.device.geoparse.GpsTime;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.project.StringFormatter;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointLibraryLauncher;
import com.bratania.project.points_ui.PointSelectMode;

import java.util.Locale;

public class ElevationControlOnePointAreaActivity extends GeoBaseActivity
{

    /**
     * Both values come from the launching intent; Position defaults to -1 when it is missing.
     */
    private boolean mbEditMode = false;
    private int mnPosition = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevation_control_onepoint_area_create);

        Intent intent = getIntent();
        mbEditMode = intent.getBooleanExtra("bol_edit_mode", false);
        mnPosition = intent.getIntExtra("Position", -1);

        setOnClickListenerToThis(new int[]{
                R.id.button_back,
                R.id.button_cancel,
                R.id.button_ok,

                R.id.button_to_PointLibrary,
                R.id.Record_Now_GPS
        });
        if (mbEditMode)
        {
            TriangleItem item = TriangleManager.getInstance().getItem(mnPosition);
            setTextViewText(R.id.editText_PointName, item.strName);
            setTextViewText(R.id.editText_x, UnitConverter.formatDouble(item.planeData.mDatumNorth, 4, false));
            setTextViewText(R.id.editText_y, UnitConverter.formatDouble(item.planeData.mDatumEast, 4, false));
            setTextViewText(R.id.editText_h, UnitConverter.formatDouble(item.planeData.mDatumHeight, 4, false));
            // Grades are stored as fractions and shown as percent with two decimals, so 0.015
            // shows as "1.50"; Locale.ENGLISH keeps the dot as the decimal separator.
            setTextViewText(R.id.editText_grade_x, StringFormatter.format(Locale.ENGLISH, "%.2f", item.planeData.mSlope*100.0));
            setTextViewText(R.id.editText_grade_y, StringFormatter.format(Locale.ENGLISH, "%.2f", item.planeData.mVerticalSlope*100.0));
        }

    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.button_back:
            case R.id.button_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.button_ok:
            {
                String strName = getTextViewString(R.id.editText_PointName);
                // An empty name shows a toast and leaves the activity open with nothing saved.
                if (strName.isEmpty()) {
                    makeTextString(R.string.name_null_info_Please_try_again, false);
                    return;
                }
                TriangleItem item = null;
                if (mbEditMode)
                {
                    // In edit mode the manager's own item is changed in place, so addItem is
                    // called only for a new item.
                    item = TriangleManager.getInstance().getItem(mnPosition);
                }
                else
                    item = new TriangleItem();
                item.nType = TriangleItemType.PlaneBy1Pt_3;
                item.strName = strName;
                item.planeData.mDatumNorth = UnitConverter.parseDouble(getTextViewString(R.id.editText_x));
                item.planeData.mDatumEast = UnitConverter.parseDouble(getTextViewString(R.id.editText_y));
                item.planeData.mDatumHeight = UnitConverter.parseDouble(getTextViewString(R.id.editText_h));
                // Percent text is turned back into a fraction, so "2.5" becomes 0.025; the grades
                // use a different parser from the coordinate fields.
                item.planeData.mSlope = androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.id.editText_grade_x)) / 100.0;
                item.planeData.mVerticalSlope = androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.id.editText_grade_y)) / 100.0;
                if (!mbEditMode)
                {
                    TriangleManager.getInstance().addItem(item);
                }
                setResult(RESULT_OK);
                finish();
            }
                break;
            case R.id.button_to_PointLibrary:
                if (AppConfig2.isNewPointLibrary())
                {
                    // Both library launch paths use request code 1, the case that onActivityResult
                    // handles.
                    PointLibraryLauncher.LaunchParams p = new PointLibraryLauncher.LaunchParams(this, 1, PointSelectMode.SelectPtRetENZAndLLH);
                    p.optHideSelPtFromCADBtn = false;
                    p.extraParam = "";
                    PointLibraryLauncher.launch(p);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryFlag", PointSelectMode.SelectPtRetENZAndLLH.asInt());
                    intent.setClass(ElevationControlOnePointAreaActivity.this , Old_PointLibraryActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.Record_Now_GPS:
            {
                LocationReceiver receiver = LocationManager.getInstance();
                boolean hasFix = false;
                GpsTime gpsTime = null;
                CoordinateResult coordinate = null;
                try
                {
                    // All three values are read while the receiver is locked, so they come from
                    // one state, and the finally block unlocks it even if a read throws.
                    receiver.lock("OnButtonGetGPS()");
                    hasFix = receiver.hasFix();
                    gpsTime = receiver.getGpsTime();
                    coordinate = receiver.getCoordinate();
                }
                finally
                {
                    receiver.unlock("OnButtonGetGPS()");
                }
                if (hasFix)
                {
                    // The name is built from the fix time with every field after the year padded
                    // to two digits, so month 3 appears as 03.
                    setTextViewText(R.id.editText_PointName, StringFormatter.format(Locale.ENGLISH, "GPS_%d%02d%02d_%02d%02d%02d",
                            gpsTime.getYear(), gpsTime.getMonth(), gpsTime.getDay(),
                            gpsTime.getHour(), gpsTime.getMinute(), gpsTime.getSecond()));
                    setTextViewText(R.id.editText_x, UnitConverter.formatDouble(coordinate.getNorth(), 4, false));
                    setTextViewText(R.id.editText_y, UnitConverter.formatDouble(coordinate.getEast(), 4, false));
                    setTextViewText(R.id.editText_h, UnitConverter.formatDouble(coordinate.getHeight(), 4, false));
                }
                else
                {
                    // Without a fix only a toast is shown, and the form fields are left unchanged.
                    makeTextString(R.string.toast_communication_not_connected_checked, Gravity.CENTER, false);
                    return;
                }
            }
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode)
        {
            case 1:
                // A null intent, as after the library is left without a result, leaves the fields
                // unchanged; resultCode is not checked, so any returned intent fills them.
                if (null == intent)
                    return;

                // A missing extra fills the field with 0.0000.
                setTextViewText(R.id.editText_x, UnitConverter.formatDouble(intent.getDoubleExtra("dbl_point_north", 0.0d), 4, false));
                setTextViewText(R.id.editText_y, UnitConverter.formatDouble(intent.getDoubleExtra("dbl_point_east", 0.0d), 4, false));
                setTextViewText(R.id.editText_h, UnitConverter.formatDouble(intent.getDoubleExtra("dbl_point_orthoelev", 0.0d), 4, false));
                break;
        }
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> aClass)
    {
        // No check is made on the class: every call returns true.
        return true;
    }

}
