/*
 * Pairs a known grid point (north, east, elevation) with a measured geodetic point (latitude,
 * longitude, height) and derives a three-component correction from their difference. The six text
 * fields are seeded from ConfigManager in onCreate. They are refilled by point-list or
 * GNSS-capture activities through onActivityResult, using request code 1 for the known point and 2
 * for the current point. Pressing OK parses the fields, projects both points to grid coordinates
 * against one reference longitude, stores the offsets in mCorrectBasePar and opens a dialog whose
 * buttons pass control to listener objects. computeCorrectPlanePar is a separate static path that
 * edits the coordinate system manager's correct parameter and then runs ComputeCorrectPlaneTask
 * behind a wait dialog.
 */
package com.bratania.setting.correct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.xyhCoord;
import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.AppContext;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.device.location.LocationService;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.PointCoordUtils;
import com.bratania.project.ProjectCoordinateSystem;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.record.PointRecord;
import com.bratania.survey.record.PointRecorderBase;
import com.bratania.survey.record.RecordPointActivityGPS;
import com.bratania.survey.record.RecordSessionManager;

import java.util.Locale;

import textformat.StringFormat;

public class CorrectForMarkPointActivity extends ActivityWithTopDeviceBar {
    private EditText_new text_L;
    private EditText_new text_B;
    private EditText_new text_H;
    private EditText_new text_x;
    private EditText_new text_y;
    private EditText_new text_z;
    /**
     * Both start as placeholders that onCreate replaces with the points held by ConfigManager.
     * knownPoint carries grid values in m_xyh, and CurrentPoint carries geodetic values in its
     * m_BLH_ fields.
     */
    private PointRecord knownPoint = new PointRecord(true);
    private PointRecord CurrentPoint = new PointRecord(true);
    /**
     * Name of the last point picked in either list; it is copied into the matching point's
     * m_strName.
     */
    private String mPointName;
    /**
     * Filled when OK is pressed. It is package-private, so other classes in this package can reach
     * it.
     */
    PointCalibrationConfig mCorrectBasePar = new PointCalibrationConfig();

    /**
     * Works out offsets that take the uncorrected grid position of CurrentPoint onto knownPoint.
     * For example, a known x of 1000.000 against a converted x of 999.950 gives Ddx = 0.050. Once
     * the offsets are stored, it starts ComputeCorrectPlaneTask under a wait dialog.
     */
    public static void computeCorrectPlanePar(CorrectForMarkPointActivity activity) {
        ProjectCoordinateSystem coordinateSystemManager = CoordinateSystemManager.getInstance();
        CoordinateSystem_CorrectParameter correctPar = coordinateSystemManager.getCorrectParameter();
        // The correction is switched off before converting, so that coord84 comes out without any
        // earlier offset applied.
        correctPar.setBUse(false);
        coordinateSystemManager.setCorrectParameter(correctPar);

        ProgressListener progressListener = new ProgressListener();
        XyhEpochCoord coord84 = coordinateSystemManager.convertToCoordinate(
                activity.CurrentPoint.m_BLH_lat,
                activity.CurrentPoint.m_BLH_lon,
                activity.CurrentPoint.m_BLH_alt,
                activity.CurrentPoint.getEpoch(),
                progressListener);

        // The correction is switched back on, and the new differences are written before the task
        // starts.
        correctPar.setBUse(true);
        correctPar.setDdx(activity.knownPoint.m_xyh.getDx() - coord84.getDx());
        correctPar.setDdy(activity.knownPoint.m_xyh.getDy() - coord84.getDy());
        correctPar.setDdh(activity.knownPoint.m_xyh.getDh() - coord84.getDh());
        CoordinateSystemManager.getInstance().setCorrectParameter(correctPar);

        LongOpProgressDialog.executeWithMessageRes(
                "CorrectForMarkPointActivity.CorrectPlanePar",
                activity,
                R.string.longop_waitdlg_wait,
                new ComputeCorrectPlaneTask(activity),
                false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate; the views are looked up only after that call
        // returns.
        ContentViewId = R.layout.activity_jiaozhun_jisuan;
        AllowDeviceSwitch = false;
        HideTSCtrlPanelButton = true;
        super.onCreate(savedInstanceState);
        //获得文本
        text_x = (EditText_new) findViewById(R.id.editText_correct_x);
        text_y = (EditText_new) findViewById(R.id.editText_correct_y);
        text_z = (EditText_new) findViewById(R.id.editText_correct_z);
        text_B = (EditText_new) findViewById(R.id.editText_correct_B);
        text_L = (EditText_new) findViewById(R.id.editText_correct_L);
        text_H = (EditText_new) findViewById(R.id.editText_correct_H);

        //设置响应的函数
        setOnClickListenerToThis(new int[]{R.id.button_ok,R.id.button_close,R.id.button_knownPoint,R.id.button_currentPoint,R.id.button_getGPS});
        //从ConfigManager获得已知点和当前点
        knownPoint = ConfigManager.getInstance().getKnownPoint();
        CurrentPoint = ConfigManager.getInstance().getCurrentPoint();
        //设置显示页面
        if (knownPoint.m_xyh.getDx() != 0) {
            text_x.setText(String.valueOf(UnitUtils.convertAngle(knownPoint.m_xyh.getDx())));
        }
        if (knownPoint.m_xyh.getDy() != 0) {
            text_y.setText(String.valueOf(UnitUtils.convertAngle(knownPoint.m_xyh.getDy())));
        }
        if (knownPoint.m_xyh.getDh() != 0) {
            text_z.setText(String.valueOf(UnitUtils.convertAngle(knownPoint.m_xyh.getDh())));
        }
        // Latitude and longitude are shown in DMS with 6 decimals, and the height with 3 decimals.
        if (CurrentPoint.m_BLH_lat != 0) {
            text_B.setText(AngleFormatter.format(CurrentPoint.m_BLH_lat, AngleFormatter.AngleFormat.DMS, 6));
        }
        if (CurrentPoint.m_BLH_lon != 0) {
            text_L.setText(AngleFormatter.format(CurrentPoint.m_BLH_lon, AngleFormatter.AngleFormat.DMS, 6));
        }
        if (CurrentPoint.m_BLH_alt != 0) {
            text_H.setText(StringFormat.format(Locale.ENGLISH,"%.3f", UnitUtils.convertAngle(CurrentPoint.m_BLH_alt)));
        }
    }

    @Override
    public final void onActivityResult(int requestCode
            , int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored. A missing extra defaults to 0
        // and shows as a zero value. Only the name is stored in the point objects here; the
        // coordinates stay in the text fields until OK parses them.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Code 1 comes from button_knownPoint and carries grid north, east and orthometric
            // elevation.
            if (requestCode == 1) {
                mPointName = data.getStringExtra("str_point_name");
                text_x.setText(UnitUtils.formatWithOptions(data.getDoubleExtra("dbl_point_north", 0), 3, false));
                text_y.setText(UnitUtils.formatWithOptions(data.getDoubleExtra("dbl_point_east", 0), 3, false));
                text_z.setText(UnitUtils.formatWithOptions(data.getDoubleExtra("dbl_point_orthoelev", 0), 3, false));
                knownPoint.m_strName=mPointName;

            } else if (requestCode == 2) {
                mPointName = data.getStringExtra("str_point_name");
                text_B.setText(AngleFormatter.format(data.getDoubleExtra("dbl_point_lat", 0), AngleFormatter.AngleFormat.DMS, 6));
                text_L.setText(AngleFormatter.format(data.getDoubleExtra("dbl_point_lon", 0), AngleFormatter.AngleFormat.DMS, 6));
                text_H.setText(UnitUtils.formatWithOptions(data.getDoubleExtra("dbl_point_hell", 0), 3, false));
                CurrentPoint.m_strName=mPointName;
            }
        }
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> type) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both launch paths use request code 1 with SelectPtRetENZAndLLH, so the result lands in
        // the code 1 branch of onActivityResult.
        if (R.id.button_knownPoint == v.getId()) {
            if (AppContext.usesPointListLauncher()) {
                PointListLauncher.LaunchRequest request = new PointListLauncher.LaunchRequest(this, 1, PointListAction.SelectPtRetENZAndLLH);
                PointListLauncher.launchPointList(request);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());
                intent.putExtras(bundle);
                intent.setClass(this, Old_PointLibraryActivity.class);
                this.startActivityForResult(intent, 1);
            }
        } else if (R.id.button_currentPoint == v.getId()) {
            if (AppContext.usesPointListLauncher()) {
                PointListLauncher.LaunchRequest request = new PointListLauncher.LaunchRequest(this, 2, PointListAction.SelectPtRetWGS84LLH);
                PointListLauncher.launchPointList(request);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetWGS84LLH.asInt());
                intent.putExtras(bundle);
                intent.setClass(this, Old_PointLibraryActivity.class);
                this.startActivityForResult(intent, 2);
            }
        } else if (R.id.button_ok == v.getId()) {
            // All six fields are required. If any is empty, a toast is shown and the method
            // returns before any point is changed.
            if (text_x.getTextStr().isEmpty() || text_y.getTextStr().isEmpty() || text_z.getTextStr().isEmpty() || text_B.getTextStr().isEmpty()
                    || text_L.getTextStr().isEmpty() || text_H.getTextStr().isEmpty()) {
                makeTextString(R.string.toast_point_set_error, false, false);
                return;
            }

            // The text values overwrite whatever onCreate loaded into the two points.
            knownPoint.m_xyh.setDx(UnitUtils.parseSpecialValue(text_x.getTextStr()));
            knownPoint.m_xyh.setDy(UnitUtils.parseSpecialValue(text_y.getTextStr()));
            knownPoint.m_xyh.setDh(UnitUtils.parseSpecialValue(text_z.getTextStr()));

             //BLH
            CurrentPoint.m_BLH_lat= AngleFormatter.parse(text_B.getTextStr(), AngleFormatter.AngleFormat.DMS, 0);
            CurrentPoint.m_BLH_lon= AngleFormatter.parse(text_L.getTextStr(), AngleFormatter.AngleFormat.DMS, 0);
            CurrentPoint.m_BLH_alt = UnitUtils.parseSpecialValue(text_H.getTextStr());

            // The conversion writes the known point's BLH into a pooled entry. The entry is read
            // again by the comparison further down and recycled only at the end of this branch.
            ProgressListener progressListener = new ProgressListener();
            ObjectPoolEntry objectPoolEntry = ObjPoolManager.getInstance().obtain();
            CoordinateSystemManager.getInstance().convertXyhToBlh(
                    knownPoint.m_xyh.getDx(),
                    knownPoint.m_xyh.getDy(),
                    knownPoint.m_xyh.getDh(), knownPoint.getEpoch(), objectPoolEntry, progressListener);

            // Both projections use the current point's longitude, so the two grid results are
            // computed against the same reference.
            double referenceLon = CurrentPoint.m_BLH_lon;
            // longboard_coord is the known point taken from grid to BLH and back to grid, and
            // knownPoint_84_coord is the measured point in grid. For example, longboard dx
            // 3000.120 minus measured dx 3000.070 gives dCorrect84x = 0.050.
            XyhEpochCoord longboard_coord = PointCoordUtils.toXyhEpochCoord(objectPoolEntry, referenceLon);
            xyhCoord knownPoint_84_coord = PointCoordUtils.toXyhCoord(
                    CurrentPoint.m_BLH_lat,
                    CurrentPoint.m_BLH_lon,
                    CurrentPoint.m_BLH_alt,
                    CurrentPoint.getEpoch(), referenceLon);
            // The known point is saved here, before the checks and the dialog, so it persists even
            // if the dialog is cancelled.
            ConfigManager.getInstance().saveKnownPoint(knownPoint);
            // The latitude, longitude and altitude parts are zeroed; only the three grid offsets
            // carry the correction.
            mCorrectBasePar.dLatitude=0;
            mCorrectBasePar.dLongitude=0;
            mCorrectBasePar.dAltitude=0;
            mCorrectBasePar.dCorrect84x = longboard_coord.getDx() - knownPoint_84_coord.getDx();
            mCorrectBasePar.dCorrect84y = longboard_coord.getDy() - knownPoint_84_coord.getDy();
            mCorrectBasePar.dCorrect84h = longboard_coord.getDh() - knownPoint_84_coord.getDh();

            // If all three offsets are under 1e-6, a toast is shown, but the flow still goes on to
            // the dialog.
            if (Math.abs(mCorrectBasePar.dCorrect84x) < 1e-6 && Math.abs(mCorrectBasePar.dCorrect84y) < 1e-6 && Math.abs(mCorrectBasePar.dCorrect84h) < 1e-6) {
                makeTextString(R.string.toast_knownpoint_setting_error, false);
            }

            // This compares the known point's BLH with the measured BLH. A difference above 1.0 in
            // latitude or longitude, or above 1000.0 in height, switches to the warning dialog.
            // For example, latitudes of 30.5 and 31.8 differ by 1.3 and trigger it.
            boolean bCompareDxyBlh = ((Math.abs(objectPoolEntry.getLat() - CurrentPoint.m_BLH_lat) > 1.0)
                    || (Math.abs(objectPoolEntry.getLon() - CurrentPoint.m_BLH_lon) > 1.0)
                    || (Math.abs(objectPoolEntry.getAlt() - CurrentPoint.m_BLH_alt) > 1000.0));
            if (bCompareDxyBlh) {
                AlertDialog.Builder adb_ask_for_worse_result = new AlertDialog.Builder(this);
                adb_ask_for_worse_result.setTitle(R.string.button_result);
                adb_ask_for_worse_result.setMessage(R.string.dialog_message_base_correct_result_error);
                adb_ask_for_worse_result.setPositiveButton(R.string.button_ok, new ResetMarkCorrectListener(this));
                adb_ask_for_worse_result.setNegativeButton(R.string.button_cancel, new SaveMarkCorrectListener(this)); // no reset: the correction is kept
                adb_ask_for_worse_result.create().show();
            } else {
                // Each offset is shown with 3 decimals on its own line.
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.dialog_message_adjustment_value_dx));
                sb.append(UnitUtils.formatWithOptions(mCorrectBasePar.dCorrect84x, 3, true)+"\r\n");
                sb.append(getString(R.string.dialog_message_adjustment_value_dy));
                sb.append(UnitUtils.formatWithOptions(mCorrectBasePar.dCorrect84y, 3, true)+"\r\n");
                sb.append(getString(R.string.dialog_message_adjustment_value_dz));
                sb.append(UnitUtils.formatWithOptions(mCorrectBasePar.dCorrect84h, 3, true)+"\r\n");

                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(R.string.button_result);
                adb.setMessage(sb.toString());
                adb.setPositiveButton(R.string.button_ok, new SaveMarkCorrectListener(this));
                adb.setNegativeButton(R.string.button_cancel, new CancelMarkCorrectListener(this));
                adb.create().show();
            }
            // The entry is returned only after its lat/lon/alt have been read above.
            objectPoolEntry.recycle();
        } else if (R.id.button_close == v.getId()) {
            finish();
        } else if (R.id.button_getGPS == v.getId()) {
            // Capture needs a connected receiver; otherwise a centred toast is shown.
            if (!LocationService.getInstance().isConnected()) {
                makeTextString(R.string.toast_communication_not_connected_checked, Gravity.CENTER, false);
            } else {
                // The recorder is created and prepared, and the work mode set to survey, before
                // the capture activity starts. Request code 2 is reused, so the result goes
                // through the same branch as button_currentPoint.
                PointRecorderBase ptBase = RecordSessionManager.getInstance().createRecorder(SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
                SurveyManager.getInstance().setWorkMode(SurveyWorkMode.WORK_MODE_SURVEY);
                ptBase.prepare();
                Intent intent = new Intent();
                intent.putExtra("GetGpsPoint", true);
                intent.putExtra("WGS84Coord", true);
                intent.setClass(this, RecordPointActivityGPS.class);
                startActivityForResult(intent, 2);
            }
        } else {
            // Any other id is passed to the base class.
            super.onClick(v);
        }
    }

    @Override
    public final void onTopBarBackPressed() {
        finish();
    }
}
