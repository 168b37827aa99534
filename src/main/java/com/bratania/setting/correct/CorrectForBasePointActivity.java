/*
 * Computes a base-point correction by comparing a known point's plane coordinates with the current
 * position's geodetic coordinates and turning the difference into offsets. onCreate fills six
 * input fields from the stored known point and the live location solution. Buttons pick a known
 * point from the point library (returned to onActivityResult with request code 1), edit the
 * antenna height in a dialog, or run the calculation. The calculation projects both points on a
 * shared central meridian, stores the differences in mCorrectBasePar and hands them to dialog
 * listeners, while the static applyBaseCorrection writes offsets into the coordinate system's
 * correction parameter.
 */
package com.bratania.setting.correct;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import util.StringUtils;
import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.xyhCoord;
import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.AppOptions;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.config.AntennaParameter;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.device.activity.gps.GPSStateActivity;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.geoparse.AntennaInfo;
import com.bratania.device.location.LocationService;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateConversionManager;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectionHelper;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.record.PointRecord;

import textformat.StringFormat;

import java.util.ArrayList;
import java.util.Locale;

public class CorrectForBasePointActivity extends ActivityWithTopDeviceBar {

    /**
     * Holds the antenna-height dialog built in onClick; it is replaced each time that dialog is
     * opened.
     */
    private AlertDialog dialog;

    private EditText_new text_x;//已知点北坐标
    private EditText_new text_y;//已知点东坐标
    private EditText_new text_z;//已知点高程
    private EditText_new text_B;//当前点纬度
    private EditText_new text_L;//当前点经度
    private EditText_new text_H;//当前点大地高
    /**
     * Set only from the point picker's result and copied into knownPoint's name there.
     */
    private String point_name;

    /**
     * Replaced in onCreate by the instance from ConfigManager; its plane coordinates are
     * overwritten from the text fields on each calculation and then stored back to ConfigManager.
     */
    private PointRecord knownPoint;
    /**
     * Geodetic position (latitude, longitude, ellipsoidal height) of the point being corrected,
     * seeded from the location solution and re-read from the B/L/H fields on calculation.
     */
    private PointRecord CurrentPoint;

    /**
     * Receives the offsets from the calculation; its latitude, longitude and altitude parts are
     * zeroed and only the three dCorrect84 values are filled.
     */
    PointCalibrationConfig mCorrectBasePar;
    /**
     * Kept across openings of the antenna dialog, so if no AntennaInfo is available the dialog
     * shows whatever values it last held.
     */
    AntennaParameter temAntenna;

    @SuppressWarnings("WeakerAccess")
    protected ArrayList<Integer> mDisplayIndexList;

    EditText_new antennaHeightEdit;
    Spinner antennaModeSpinner;
    EditText_new correctedHeightEdit;

    /**
     * Static accessor to the private current-point record, also used by applyBaseCorrection.
     */
    public static PointRecord getCurrentPoint(CorrectForBasePointActivity baseCorrectActivity) {
        return baseCorrectActivity.CurrentPoint;
    }

    /**
     * Static accessor to the private height field.
     */
    public static EditText_new getTextH(CorrectForBasePointActivity baseCorrectActivity) {
        return baseCorrectActivity.text_H;
    }


    //初始化Xml中的控件
    @Override
    public final void onCreate(Bundle bundle) {
        // The records and config objects are created before super.onCreate, and the views are
        // looked up only after it returns.
        this.knownPoint = new PointRecord(true);
        this.CurrentPoint = new PointRecord(true);
        this.mCorrectBasePar = new PointCalibrationConfig();
        this.temAntenna = new AntennaParameter();
        this.mDisplayIndexList = new ArrayList<>();
        ContentViewId = R.layout.activity_jiaozhun_base;
        AllowDeviceSwitch = false;
        HideTSCtrlPanelButton = true;
        super.onCreate(bundle);
        this.text_x = (EditText_new) findViewById(R.ViewIds.editText_correct_x);
        this.text_y = (EditText_new) findViewById(R.ViewIds.editText_correct_y);
        this.text_z = (EditText_new) findViewById(R.ViewIds.editText_correct_z);
        this.text_B = (EditText_new) findViewById(R.ViewIds.editText_correct_B);
        this.text_L = (EditText_new) findViewById(R.ViewIds.editText_correct_L);
        this.text_H = (EditText_new) findViewById(R.ViewIds.editText_correct_H);
        //将按钮的点击事件交给onClick处理
        setOnClickListenerToThis(new int[]{R.ViewIds.button_knownPoint, R.ViewIds.button_baseAntenna, R.ViewIds.button_calculator, R.ViewIds.button_back, R.ViewIds.button_getGPS});

        //从ConfigManager获取已知点坐标
        this.knownPoint = ConfigManager.getInstance().getKnownPoint();

        //获取当前定位数据
        BaselineVector solution = LocationService.getInstance().getCurrentSolution();
        // When there is no solution the current point keeps its empty defaults, so the B/L/H
        // fields stay blank below.
        if (solution != null) {
            this.CurrentPoint.m_strName = solution.getName();
            this.CurrentPoint.m_BLH_lat = solution.getLatitude();
            this.CurrentPoint.m_BLH_lon = solution.getLongitude();
            // The stored height is the solution altitude less the antenna phase-centre height,
            // e.g. 52.400 − 0.100 = 52.300.
            this.CurrentPoint.m_BLH_alt = solution.getAltitude() - ConfigManager2.getInstance().getAntennaInfo().getPhaseCenterHeight();
        }
        //将从ConfigManager获取到的已知点的坐标数据赋值到控件上
        if (this.knownPoint.m_xyh.getDx() != 0.0d) {
            // A coordinate of exactly 0.0 is treated as unset and leaves its field blank, so a
            // genuine zero value is not shown.
            this.text_x.setText(String.valueOf(UnitUtils.convertAngle(this.knownPoint.m_xyh.getDx())));
        }
        if (this.knownPoint.m_xyh.getDy() != 0.0d) {
            this.text_y.setText(String.valueOf(UnitUtils.convertAngle((this.knownPoint.m_xyh.getDy()))));
        }
        if (this.knownPoint.m_xyh.getDh() != 0.0d) {
            this.text_z.setText(String.valueOf(UnitUtils.convertAngle((this.knownPoint.m_xyh.getDh()))));
        }
        // Latitude and longitude are shown in DMS with 6 decimals, which the calculator later
        // parses back with the same format.
        if (this.CurrentPoint.m_BLH_lat != 0.0d) {
            this.text_B.setText(AngleFormatter.formatAngle(this.CurrentPoint.m_BLH_lat, AngleFormatter.AngleFormat.DMS, 6));
        }
        if (this.CurrentPoint.m_BLH_lon != 0.0d) {
            this.text_L.setText(AngleFormatter.formatAngle(this.CurrentPoint.m_BLH_lon, AngleFormatter.AngleFormat.DMS, 6));
        }
        if (this.CurrentPoint.m_BLH_alt != 0.0d) {
            this.text_H.setText(StringFormat.format(Locale.ENGLISH, "%.3f", UnitUtils.convertAngle(this.CurrentPoint.m_BLH_alt)));
        }
    }

    /**
     * Derives plane offsets between the known point and the current point through the coordinate
     * system manager, then runs the long operation whose callback carries on from there.
     */
    public static void applyBaseCorrection(CorrectForBasePointActivity baseCorrectActivity) {
        // The parameter is stored with its use flag off before the conversion below runs; it is
        // switched back on only after the offsets are computed.
        CoordinateSystem_CorrectParameter correctParameter = CoordinateSystemManager.getInstance().getCorrectParameter();
        correctParameter.setBUse(false);
        CoordinateSystemManager.getInstance().setCorrectParameter(correctParameter);

        ProgressListener progress = new ProgressListener();
        CoordinateConversionManager conversionManager = CoordinateSystemManager.getInstance();
        PointRecord current = getCurrentPoint(baseCorrectActivity);
        double lat = current.m_BLH_lat;
        double lon = current.m_BLH_lon;
        XyhEpochCoord coord = conversionManager.convertToCoordinate(lat, lon, current.m_BLH_alt, current.getEpoch(), progress);
        m_setUse:
        {
        }
        // Offsets are known minus converted, e.g. known dx 4000.000 and converted dx 3998.500 give
        // ddx 1.500.
        correctParameter.setBUse(true);
        correctParameter.setDdx(baseCorrectActivity.knownPoint.m_xyh.getDx() - coord.getDx());
        correctParameter.setDdy(baseCorrectActivity.knownPoint.m_xyh.getDy() - coord.getDy());
        correctParameter.setDdh(baseCorrectActivity.knownPoint.m_xyh.getDh() - coord.getDh());

        CoordinateSystemManager.getInstance().setCorrectParameter(correctParameter);
        // Runs with a wait message and a callback built from this activity; the parameter is
        // already stored with the new offsets at this point.
        LongOpProgressDialog.executeWithMessageRes("CorrectForBasePointActivity.CorrectPlanePar", baseCorrectActivity, R.string.longop_waitdlg_wait, new BasePointCorrectCallback(baseCorrectActivity), false);
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> cls) {
        // Returns true for every class passed in.
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            // Cancelled or data-less returns leave the fields untouched.
            if (resultCode == RESULT_OK) {
                // Request code 1 is the one used by both point-library launches in onClick.
                switch (requestCode) {
                    case 1:
                        this.point_name = intent.getStringExtra("str_point_name");

                        Locale locale = Locale.ENGLISH;
                        // A missing extra falls back to 0.0, which fills the field with 0.000
                        // rather than leaving it blank.
                        this.text_x.setText(StringFormat.format(locale, "%.3f", StringUtils.getDoubleExtra(intent, "dbl_point_north", 0.0d)));
                        this.text_y.setText(StringFormat.format(locale, "%.3f", StringUtils.getDoubleExtra(intent, "dbl_point_east", 0.0d)));
                        this.text_z.setText(StringFormat.format(locale, "%.3f", StringUtils.getDoubleExtra(intent, "dbl_point_orthoelev", 0.0d)));
                        // Only the name goes into knownPoint here; its coordinates are taken from
                        // the fields when the calculation runs.
                        this.knownPoint.m_strName = this.point_name;
                        return;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (R.ViewIds.button_knownPoint == view.getId()) {//已知点控件
            if (AppOptions.isNewPointLibraryUi()) {
                // Both point-library launches ask for north/east/height plus latitude/longitude
                // and use request code 1 so onActivityResult handles either.
                PointListLauncher.launchPointList(new PointListLauncher.LaunchRequest(this, 1, PointListAction.SelectPtRetENZAndLLH));
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());
                intent.putExtras(bundle);
                intent.setClass(this, Old_PointLibraryActivity.class);
                startActivityForResult(intent, 1);
            }
        } else if (R.ViewIds.button_baseAntenna == view.getId()) {//接收机天线控件
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_antenna_height, null);
            this.antennaHeightEdit = (EditText_new) dialogView.findViewById(R.ViewIds.edittext1);
            this.antennaModeSpinner = (Spinner) dialogView.findViewById(R.ViewIds.spinner1);
            this.correctedHeightEdit = (EditText_new) dialogView.findViewById(R.ViewIds.edittext2);

            // Antenna values from the configuration seed temAntenna only when present; the mode
            // list and selected index are then read from it.
            AntennaInfo antennaInfo = ConfigManager2.getInstance().getAntennaInfo();
            if (antennaInfo != null) {
                this.temAntenna.setMeasureMode(antennaInfo.getHeightType());
                this.temAntenna.setHeight(antennaInfo.getHeight());
            }
            this.mDisplayIndexList = this.temAntenna.getDisplayIndexList();
            String[] modeNames = this.temAntenna.getModeNames();
            int modeIndex = this.temAntenna.getModeIndex();

            this.antennaModeSpinner.setAdapter(new SimpleSpinnerAdapter(this, this, modeNames));
            // The selection listener is attached before setSelection, so it is in place when the
            // stored mode index is applied.
            this.antennaModeSpinner.setOnItemSelectedListener(new AntennaSpinnerListener(this));
            this.antennaModeSpinner.setSelection(modeIndex);

            this.antennaHeightEdit.setText(StringFormat.format(Locale.ENGLISH, "%.3f", UnitUtils.convertAngle(this.temAntenna.getHeight())));
            this.correctedHeightEdit.setText(StringFormat.format(Locale.ENGLISH, "%.3f", UnitUtils.convertAngle(this.temAntenna.getOffsetHeight())));
            // The watcher is added after both setText calls, so filling the fields here does not
            // trigger it.
            this.antennaHeightEdit.addTextChangedListener(new AntennaHeightWatcher(this));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog.Builder title = builder.setTitle(R.string.title_antenna_param);
            title.setView(dialogView).setPositiveButton(R.string.button_ok, new AntennaHeightConfirmListener(this)).setNegativeButton(R.string.button_cancel, new DismissClickListener(this));
            this.dialog = builder.create();
            this.dialog.show();
        } else if (R.ViewIds.button_calculator == view.getId()) {//计算控件
            // All six fields must be non-empty; otherwise a toast is shown and nothing is parsed
            // or stored.
            if (this.text_x.getText().toString().equals("") || this.text_y.getText().toString().equals("") || this.text_z.getText().toString().equals("") || this.text_B.getText().toString().equals("") || this.text_L.getText().toString().equals("") || this.text_H.getText().toString().equals("")) {
                makeTextString(R.string.toast_point_set_error, false);
                return;
            }

            //将输入内容赋值到各个坐标变量
            this.knownPoint.m_xyh.setDx(UnitUtils.parseSpecialValue(this.text_x.getText().toString()));
            this.knownPoint.m_xyh.setDy(UnitUtils.parseSpecialValue(this.text_y.getText().toString()));
            this.knownPoint.m_xyh.setDh(UnitUtils.parseSpecialValue(this.text_z.getText().toString()));
            // Latitude and longitude are parsed as DMS with 0.0 as the fallback when parsing
            // fails.
            this.CurrentPoint.m_BLH_lat = AngleFormatter.parseAngle(this.text_B.getText().toString(), AngleFormatter.AngleFormat.DMS, 0.0d);
            this.CurrentPoint.m_BLH_lon = AngleFormatter.parseAngle(this.text_L.getText().toString(), AngleFormatter.AngleFormat.DMS, 0.0d);
            this.CurrentPoint.m_BLH_alt = UnitUtils.parseSpecialValue(this.text_H.getText().toString());

            //将已知点平面坐标反算为经纬度
            ProgressListener progress = new ProgressListener();
            ObjectPoolEntry poolEntry = ObjPoolManager.getInstance().obtain();
            // The inverse conversion writes the known point's latitude, longitude and altitude
            // into the pooled entry, used both for projection and for the range check below.
            CoordinateSystemManager.getInstance().convertXyhToBlh(knownPoint.m_xyh.getDx(), knownPoint.m_xyh.getDy(), knownPoint.m_xyh.getDh(), knownPoint.getEpoch(), poolEntry, progress);
            // The current point's longitude is the central meridian of both projections below.
            double centralMeridian = this.CurrentPoint.m_BLH_lon;

            //已知点与当前点按同一中央经线计算坐标
            XyhEpochCoord knownCoord = ProjectionHelper.fromPoolEntry(poolEntry, centralMeridian);
            PointRecord current = this.CurrentPoint;
            // Both points are projected with the same central meridian, so their x/y/h are
            // directly comparable.
            xyhCoord currentCoord = ProjectionHelper.blhToXyh(current.m_BLH_lat, current.m_BLH_lon, current.m_BLH_alt, current.getEpoch(), centralMeridian);

            // The known point is stored in ConfigManager before the user accepts or rejects the
            // result.
            ConfigManager.getInstance().setKnownPoint(this.knownPoint);
            this.mCorrectBasePar.dLatitude = 0.0d;
            this.mCorrectBasePar.dLongitude = 0.0d;
            this.mCorrectBasePar.dAltitude = 0.0d;
            // Each offset is known minus current, e.g. known x 3500000.250 and current x
            // 3500001.000 give dCorrect84x −0.750.
            this.mCorrectBasePar.dCorrect84x = knownCoord.getDx() - currentCoord.getDx();
            this.mCorrectBasePar.dCorrect84y = knownCoord.getDy() - currentCoord.getDy();
            this.mCorrectBasePar.dCorrect84h = knownCoord.getDh() - currentCoord.getDh();
            // Offsets all below 1e-6 only raise a warning toast; the calculation still goes on to
            // the result dialogs.
            if (Math.abs(this.mCorrectBasePar.dCorrect84x) < 1.0E-6d && Math.abs(this.mCorrectBasePar.dCorrect84y) < 1.0E-6d && Math.abs(this.mCorrectBasePar.dCorrect84h) < 1.0E-6d) {
                makeTextString(R.string.toast_knownpoint_setting_error, false);
            }
            //如果反算得到的经纬度高程与输入值的差值不超过允许范围
            if (!(Math.abs(poolEntry.getLatitude() - this.CurrentPoint.m_BLH_lat) > 1.0d) && (!(Math.abs(poolEntry.getLongitude() - this.CurrentPoint.m_BLH_lon) > 1.0d) && !(Math.abs(poolEntry.getAltitude() - this.CurrentPoint.m_BLH_alt) > 1000.0d))) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(R.string.button_result);
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.dialog_message_adjustment_value_dx));
                Locale locale = Locale.ENGLISH;
                sb.append(StringFormat.format(locale, "%.3f", UnitUtils.convertAngle(this.mCorrectBasePar.dCorrect84x)));
                sb.append("\r\n");
                sb.append(getString(R.string.dialog_message_adjustment_value_dy));
                sb.append(StringFormat.format(locale, "%.3f", UnitUtils.convertAngle(this.mCorrectBasePar.dCorrect84y)));
                sb.append("\r\n");
                sb.append(getString(R.string.dialog_message_adjustment_value_dz));
                sb.append(StringFormat.format(locale, "%.3f", UnitUtils.convertAngle(this.mCorrectBasePar.dCorrect84h)));
                sb.append("\r\n");
                builder2.setMessage(sb.toString());
                // The offsets are only shown here; the OK and Cancel listeners decide what happens
                // to mCorrectBasePar.
                builder2.setPositiveButton(R.string.button_ok, new SaveBaseCorrectListener(this));
                builder2.setNegativeButton(R.string.button_cancel, new ClearCorrect84Listener(this));
                builder2.create().show();
            } else {
                // Shown when the back-computed position is too far from the entered one; the
                // listeners receive this activity, not the offsets.
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle(R.string.button_result);
                builder3.setMessage(R.string.dialog_message_base_correct_result_error);
                builder3.setPositiveButton(R.string.button_ok, new ResetBaseCorrectListener(this));
                builder3.setNegativeButton(R.string.button_cancel, new ConfirmBaseCorrectListener(this));
                builder3.create().show();
            }
            // show() does not wait for the user, so the pooled entry is released right after
            // whichever dialog was built, before any answer.
            poolEntry.release();
        } else if (R.ViewIds.button_back == view.getId()) {//返回控件
            finish();
        } else if (R.ViewIds.button_getGPS == view.getId()) {//打开GPS控件
            Intent intent2 = new Intent();
            // SelectPage 2 picks the page GPSStateActivity opens on.
            intent2.putExtra("SelectPage", 2);
            intent2.setClass(this, GPSStateActivity.class);
            startActivity(intent2);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public final void onTopBarBackPressed() {
        // The top-bar back action closes the activity just as the back button does, without saving
        // anything.
        finish();
    }

}
