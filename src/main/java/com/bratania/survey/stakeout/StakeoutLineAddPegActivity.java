/*
 * Lets the user add a peg on a two-point stakeout line in one of two modes picked by radio
 * buttons. In the radio0 mode it turns the editText_LiCheng, editText_PianJu and editText_PianJiao
 * inputs into a local north/east/height point. In the radio1 mode it turns an entered, picked or
 * measured point into a mileage and a sideways gap from the line. Each mode shows the result in a
 * confirm dialog whose listener gets this activity. The radio0 result is kept in GeneralPoint and
 * mdStakeoutMileage, which the static savePoint reads to store the point and hand it back to the
 * caller.
 */
package com.bratania.survey.stakeout;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.MileageType;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubeaprjmgr.config.AppConfig;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.device.location.LocationService;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.PointFieldUpdater;
import com.bratania.project.data.sql.PointInsertHelper;
import com.bratania.project.data.sql.PointTable;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.record.PointRecord;
import com.bratania.survey.record.PointRecorderBase;
import com.bratania.survey.record.RecordPointActivityGPS;
import com.bratania.survey.record.RecordSessionManager;

import util.CommandListUtil;
import util.ListUtils;
import util.StringUtils;
import format.StringFormat;

import androidx.appcompat.app.ProgramHelpers;

import java.util.Objects;

import java.util.Locale;

public class StakeoutLineAddPegActivity extends GeoBaseActivity {

    /**
     * Evaluates to 0 because the condition 1 < 0 is false.
     */
    public static final int ZERO_VALUE = 1 < 0 ? 1 : 0;

    /**
     * layout1 holds the radio0 inputs and layout2 the radio1 inputs; only one of them is attached
     * to Stakeout_Peg_layout at a time.
     */
    LinearLayout layout1;
    LinearLayout layout2;
    private EditText_new EditText_pointname;
    private EditText_new EditText_pointx;
    private EditText_new EditText_pointy;
    private EditText_new EditText_pointh;
    private LinearLayout Stakeout_Peg_layout = null;
    private TextView Licheng_Fanwei;
    private RadioButton RadioButton_LichengToCoord, RadioButton_CoordToLicheng;

    /**
     * Range values for display only, set in onCreate from the line's start mileage and start plus
     * length.
     */
    protected double mdMileage_Min, mdMileage_Max;
    PolylineItem mPolylineItem = null;
    private double mdStakeoutMileage = 0;

    /**
     * Read once when the activity is constructed; onCreate reads it again into a local of the same
     * name.
     */
    final MileageType mileageType = AppConfig.getInstance().getMileageType();

    /**
     * Swaps the panel under Stakeout_Peg_layout and shows Licheng_Fanwei only in the radio0 mode.
     */
    RadioGroup.OnCheckedChangeListener mChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radio0) {
                // The panels are not re-inflated, so the current one must be removed first; adding
                // a view that still has a parent throws IllegalStateException.
                Stakeout_Peg_layout.removeAllViews();
                Stakeout_Peg_layout.addView(layout1);
                Licheng_Fanwei.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.radio1) {
                Stakeout_Peg_layout.removeAllViews();
                Stakeout_Peg_layout.addView(layout2);
                Licheng_Fanwei.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Static accessors expose private fields to code outside this instance without making the
     * fields visible.
     */
    public static LinearLayout getPegLayout(StakeoutLineAddPegActivity activity) {
        return activity.Stakeout_Peg_layout;
    }

    public static TextView getMileageRangeView(StakeoutLineAddPegActivity activity) {
        return activity.Licheng_Fanwei;
    }

    public static double getStakeoutMileage(StakeoutLineAddPegActivity activity) {
        return activity.mdStakeoutMileage;
    }

    // Converts the local coordinates to BLH, saves the point and, if requested, returns it for stakeout
    public static void savePoint(StakeoutLineAddPegActivity activity, boolean stakeout) {
        // Precondition: GeneralPoint must already be filled, as the radio0 branch of onClick does.
        SqlDatabase db = DbFileManager.getInstance().getDatabase();
        ProgressListener listener = new ProgressListener();
        // The pooled entry must stay unreleased until its latitude, longitude and altitude have
        // been copied into the point below.
        ObjectPoolEntry blh = ObjPoolManager.getInstance().obtain();
        CoordinateSystemManager.getInstance()
                .localToGeodetic(activity.GeneralPoint.m_xyh.getDx(), activity.GeneralPoint.m_xyh.getDy(),
                        activity.GeneralPoint.m_xyh.getDh(), activity.GeneralPoint.getTransformParam(), blh, listener);
        activity.GeneralPoint.m_BLH_lat = blh.getLatitude();
        activity.GeneralPoint.m_BLH_lon = blh.getLongitude();
        activity.GeneralPoint.m_BLH_alt = blh.getAltitude();
        blh.release();
        // A negative id from insertPoint counts as failure; the activity then shows a toast and
        // still finishes with no result set.
        if (PointTable.insertPoint(db, activity.GeneralPoint) >= 0L) {
            // The insert is followed by a source record marked "*calculated*", which is then
            // linked to the new point's id.
            long sourceId = PointInsertHelper.insertSourceRecord("*calculated*", true, true, activity.GeneralPoint);
            PointFieldUpdater.linkRecord(db, 10, activity.GeneralPoint.Lng_m_nID, sourceId);
            if (stakeout) {
                Intent intent = new Intent();
                intent.putExtra("str_point_name", activity.GeneralPoint.m_strName);
                intent.putExtra("point_mileage", activity.mdStakeoutMileage);
                intent.putExtra("dbl_point_north", activity.GeneralPoint.m_xyh.getDx());
                intent.putExtra("dbl_point_east", activity.GeneralPoint.m_xyh.getDy());
                intent.putExtra("dbl_point_orthoelev", activity.GeneralPoint.m_xyh.getDh());
                // Result code 11 returns the point name, mdStakeoutMileage and the local north,
                // east and orthometric height.
                activity.setResult(11, intent);
                activity.finish();
            } else {
                activity.finish();
            }
        } else {
            activity.makeTextString(R.string.toast_failed_save_to_library, Gravity.CENTER, false);
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stakeout_peg_setting);

        // Geology line stakeout takes its polyline from the geology line manager
        Intent intent = getIntent();
        // Defaults to false, so without the extra the polyline comes from LineStakeoutManager.
        boolean isGeologyLineStake = intent.getBooleanExtra("GeologyLineStake", false);
        if (isGeologyLineStake) {
            mPolylineItem = GeologyLineManager.getInstance().getPolyline();
        } else {
            mPolylineItem = LineStakeoutManager.getInstance().getPolyline();
        }
        // Returning before any view is bound leaves the radio buttons null, which is why
        // OnNewIMUPopupAboutToBeShown checks for null.
        if (mPolylineItem == null) {
            finish();
            return;
        }
        // Not Add to pointlib
        setVisibility(R.id.LinearLayout_Add_To_Library, View.GONE);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Both panels are inflated with no parent and detached until the radio listener or the
        // code below attaches one.
        View view = inflater.inflate(R.layout.stakeout_peg_set_licheng, null);
        layout1 = (LinearLayout) view.findViewById(R.id.LichengToCoord);

        view = inflater.inflate(R.layout.stakeout_peg_coord_set, null);
        layout2 = (LinearLayout) view.findViewById(R.id.CoordToLicheng);

        // UnitUtils.convertAngle is applied to the range before formatting, as it is to the other
        // values shown to the user.
        mdMileage_Min = UnitUtils.convertAngle(mPolylineItem.getStartMileage());
        mdMileage_Max = UnitUtils.convertAngle(mPolylineItem.getStartMileage()
                + mPolylineItem.getLength());

        Licheng_Fanwei = (TextView) findViewById(R.id.textView_LiChengfanwei);

        EditText_pointname = (EditText_new) layout2.findViewById(R.id.editText1);
        EditText_pointx = (EditText_new) layout2.findViewById(R.id.editText2);
        EditText_pointy = (EditText_new) layout2.findViewById(R.id.editText3);
        EditText_pointh = (EditText_new) layout2.findViewById(R.id.editText4);
        Stakeout_Peg_layout = (LinearLayout) findViewById(R.id.Stakeout_Peg);

        RadioButton_LichengToCoord = (RadioButton) findViewById(R.id.radio0);
        RadioButton_CoordToLicheng = (RadioButton) findViewById(R.id.radio1);
        RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup1);

        MileageType mileageType = AppConfig.getInstance().getMileageType();
        String prompt_range = StringFormat.format(getString(R.string.prompt_now_stakeout_peg_range2),
                mileageType.formatMileage(mdMileage_Min),
                mileageType.formatMileage(mdMileage_Max));
        Licheng_Fanwei.setText(prompt_range);

        // The default "90" is read later as a DMS angle.
        EditText editText_PianJiao = (EditText) layout1.findViewById(R.id.editText_PianJiao);
        editText_PianJiao.setText("90");

        setOnClickListenerToThis(new int[]{R.id.button_ok,
                R.id.button_cancel,
                R.id.button_Cannel});

        // layout2 is not in the content view yet, so its buttons are wired through the layout
        // itself.
        setOnClickListenerToThisEx(layout2, new int[]{R.id.button1, R.id.button2});

        group.setOnCheckedChangeListener(mChangeListener);

        // The listener is set first so checking radio0 attaches layout1. The explicit swap below
        // still covers a radio0 that is already checked, since setChecked on a checked button
        // fires no change event.
        RadioButton_LichengToCoord.setChecked(true);
        Stakeout_Peg_layout.removeAllViews();
        Stakeout_Peg_layout.addView(layout1);

    }

    /**
     * Returns true only once the views exist and the radio1 mode is selected.
     */
    @Override
    public boolean OnNewIMUPopupAboutToBeShown(
            @SuppressWarnings("rawtypes") Class aClass) {

        // if local coordinate is displayed, using IMU to get coordinate is allowed.
        return RadioButton_CoordToLicheng != null && RadioButton_CoordToLicheng.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or recorder may return no Intent.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is used by both the point picker and the GPS recorder, so either
                // result fills the radio1 fields. A missing coordinate extra shows as 0.
                case 1:
                    EditText_pointname.setText(data.getStringExtra("str_point_name"));
                    EditText_pointx.setText(UnitUtils.formatDefault(data.getDoubleExtra(
                            "dbl_point_north", 0)));
                    EditText_pointy.setText(UnitUtils.formatDefault(data.getDoubleExtra(
                            "dbl_point_east", 0)));
                    EditText_pointh.setText(UnitUtils.formatDefault(data.getDoubleExtra(
                            "dbl_point_orthoelev", 0)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built only by the radio0 branch of onClick; savePoint reads it. The radio1 branch passes its
     * values straight to ConfirmCoordListener instead.
     */
    PointRecord GeneralPoint = null;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.button_ok == id) {
            // 按确定按钮后执行的事情
            if (mPolylineItem.getPointCount() != 2) {
                makeTextString(R.string.addpeg_notsupportedfornonlineentity, false);
                return;
            }
            // requireNonNull throws NullPointerException at once if either end point is missing.
            SurveyPoint point0 = Objects.requireNonNull(mPolylineItem.getPoint(0));
            SurveyPoint point1 = Objects.requireNonNull(mPolylineItem.getPoint(1));
            if (RadioButton_LichengToCoord.isChecked()) {
                //------------里程放样的情况
                EditText editText = (EditText) layout1.findViewById(R.id.editText_LiCheng);
                double dblMielage = ProgramHelpers.parseDouble(editText.getText().toString());
                dblMielage = UnitUtils.formatRawValue(dblMielage);


                editText = (EditText) layout1.findViewById(R.id.editText_PianJu);
                String prompt_str = editText.getText().toString();
                double dblPianJu = ProgramHelpers.parseDouble(prompt_str);
                // Negative offsets are rejected before any value is computed or stored.
                if (dblPianJu < 0) {
                    makeTextString(R.string.toast_offset_can_not_be_negative,
                            Gravity.CENTER, false);
                    return;
                }
                dblPianJu = UnitUtils.formatRawValue(dblPianJu);

                editText = (EditText) layout1.findViewById(R.id.editText_PianJiao);
                String pianJiaoStr = editText.getText().toString();
                double dblPianJiao = AngleFormatter.parseAngle(pianJiaoStr, AngleFormatter.AngleFormat.DMS, 0);

                double stakenorth;
                double stakeeast;
                double stakeheight;

                // Guards the divisions by getLength(); a length within 0.0001 of zero goes to the
                // toast at the end of this branch.
                if (Math.abs(mPolylineItem.getLength()) > 0.0001) {
                    // Azimuth in radians measured from north toward east, since atan2 gets the
                    // east difference first. A line running due north gives 0.
                    double azimuth = Math.atan2(point1.getEast() - point0.getEast(),
                            point1.getNorth() - point0.getNorth());
                    // Linear interpolation along the line by (mileage − start) / length. Example:
                    // start 100, length 50, north from 1000 to 1040, mileage 125 gives fraction
                    // 0.5 and north 1020. A mileage outside start..start+length gives a fraction
                    // outside 0..1.
                    stakenorth = point0.getNorth() + (point1.getNorth() - point0.getNorth())
                            * (dblMielage - mPolylineItem.getStartMileage())
                            / mPolylineItem.getLength();
                    stakeeast = point0.getEast() + (point1.getEast() - point0.getEast())
                            * (dblMielage - mPolylineItem.getStartMileage())
                            / mPolylineItem.getLength();
                    stakeheight = point0.getHeight()
                            + (point1.getHeight() - point0.getHeight())
                            * (dblMielage - mPolylineItem.getStartMileage())
                            / mPolylineItem.getLength();

                    // An offset within 1e-6 of zero leaves the point on the line.
                    if (!(Math.abs(dblPianJu) < 0.000001)) {
                        double alpha, theta, start_azimuth;
                        // alpha is the line azimuth turned a quarter turn back; it and theta are
                        // combined by computeRotation, and rotateFirst and rotateSecond then move
                        // north and east by dblPianJu.
                        alpha = azimuth - Math.PI / 2;

                        if (!(dblPianJu < 0.000001)) {
                            theta = dblPianJiao - 0;
                        } else {
                            theta = -dblPianJiao - 180;
                        }
                        start_azimuth = StringUtils.computeRotation(theta, Math.PI, 180, alpha);
                        stakenorth = StringUtils.rotateFirst(start_azimuth, dblPianJu, stakenorth);
                        stakeeast = StringUtils.rotateSecond(start_azimuth, dblPianJu, stakeeast);
                    }

                    GeneralPoint = new PointRecord(true);
                    GeneralPoint.m_nCoordinateType = CoordinateType.Local;
                    GeneralPoint.m_nPointType = PointType.POINT_TYPE_CALCULATE;
                    GeneralPoint.m_strName = mileageType.formatMileage(UnitUtils.convertAngle(dblMielage));
                    // Locale.ENGLISH keeps a dot as decimal separator whatever the device locale;
                    // offset 2.5 with angle "90" gives "2.500_90".
                    GeneralPoint.m_strCodeID = StringFormat.formatWithLocale(Locale.ENGLISH, "%.3f_%s",
                            dblPianJu, pianJiaoStr);
                    GeneralPoint.CodeName = "";

                    GeneralPoint.m_xyh.setDx(stakenorth);
                    GeneralPoint.m_xyh.setDy(stakeeast);
                    GeneralPoint.m_xyh.setDh(stakeheight);
                    // Stored so savePoint can return the peg's mileage with the point.
                    mdStakeoutMileage = dblMielage;

                    String ProjTitle = StringFormat.formatWithLocale(Locale.ENGLISH, getString(R.string.dialog_message_prompt_peg),
                            UnitUtils.convertAngle(GeneralPoint.m_xyh.getDx()),
                            UnitUtils.convertAngle(GeneralPoint.m_xyh.getDy()));

                    // The point is not saved here; the dialog's buttons get this activity and
                    // decide what follows.
                    CancelLichengListener cancel_listener = new CancelLichengListener(this);

                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.user)
                            .setTitle(R.string.dialog_prompt)
                            .setMessage(ProjTitle)
                            .setPositiveButton(R.string.button_stakeout,
                                    new ConfirmLichengListener(this))
                            .setNegativeButton(R.string.button_cancel, cancel_listener)
                            .show();
                } else { //里程范围不对
                    makeTextString(R.string.toast_stakeout_peg_not_in_mileage_range, Gravity.CENTER, false);
                    return;
                }
            } else if (RadioButton_CoordToLicheng.isChecked()) {
                //-------------坐标放样的情况
                String prompt_str = EditText_pointname.getTextStr();
                String pName = prompt_str;
                prompt_str = EditText_pointx.getTextStr();
                String textstrN = prompt_str;
                prompt_str = EditText_pointy.getTextStr();
                String textstrE = prompt_str;
                prompt_str = EditText_pointh.getTextStr();
                String textstrH = prompt_str;

                // All three coordinates are parsed before any check, so bad input only shows up in
                // the computed values.
                final double pn = UnitUtils.parseSpecialValue(textstrN);
                final double pe = UnitUtils.parseSpecialValue(textstrE);
                final double ph = UnitUtils.parseSpecialValue(textstrH);

                // One-element arrays act as holders for the computed mileage and gap.
                double[] adblMileage = new double[1];
                double[] adblGap = new double[1];

                double x0_StakePoint = point0.getNorth();
                double y0_StakePoint = point0.getEast();
                double x1_StakePoint = point1.getNorth();
                double y1_StakePoint = point1.getEast();
                double direction_direct;
                double direction_point;
                double xx, yy, l1;
                boolean bResult = true;

                // Unlike the radio0 branch, north goes to atan2 as x here, so both angles are
                // measured from the north axis; converted to degrees for the normalisation below.
                direction_direct = Math.atan2(y1_StakePoint - y0_StakePoint,
                        x1_StakePoint - x0_StakePoint);
                direction_direct = direction_direct * 180 / Math.PI;
                direction_point = Math.atan2(pe - y0_StakePoint, pn - x0_StakePoint);
                direction_point = direction_point * 180 / Math.PI;
                // The angle of the entered point relative to the line direction; adding 360 to
                // values at or below 0 puts it in (0, 360) without changing its sine or cosine.
                direction_point -= direction_direct;
                if (!(direction_point > 0)) {
                    direction_point += 360;
                }
                // l1 is the distance from point 0 to the entered point.
                xx = x0_StakePoint - pn;
                yy = y0_StakePoint - pe;
                l1 = Math.sqrt(xx * xx + yy * yy);

                // A point on top of point 0 has no defined direction, so the calculation is
                // reported as failed.
                if (Math.abs(l1) < 0.0001) {
                    bResult = false;
                } else { //计算成功了
                    direction_point = direction_point * Math.PI / 180;
                    // Projection onto the line. Example: line due north from (0,0), point at north
                    // 30, east 40: relative angle 53.13°, l1 50, mileage 30, gap 40, with a
                    // positive gap meaning east of a northward line.
                    adblMileage[0] = Math.cos(direction_point) * l1;
                    adblGap[0] = Math.sin(direction_point) * l1;

                    bResult = true;
                }

                if (bResult) { //计算成功
                    // mdStakeoutMileage takes the line's start mileage here, while the dialog
                    // shows start plus the computed mileage.
                    mdStakeoutMileage = mPolylineItem.getStartMileage();

                    String strPrompt = getString(R.string.string_prompt_peg_mileage);
                    // Handles translated strings with or without a %s placeholder; without one the
                    // mileage goes after the text.
                    if (strPrompt.contains("%s")) {
                        strPrompt = StringFormat.format(strPrompt, mileageType.formatMileage(UnitUtils.convertAngle(mPolylineItem.getStartMileage() + adblMileage[0])));
                    } else {
                        StringBuilder builder = CommandListUtil.createBuilder(strPrompt);
                        builder.append(mileageType.formatMileage(UnitUtils.convertAngle(mPolylineItem.getStartMileage() + adblMileage[0])));
                        strPrompt = builder.toString();
                    }

                    strPrompt = ListUtils.concat(strPrompt, "\r\n");
                    prompt_str = getString(R.string.string_prompt_peg_offset);
                    StringBuilder builder;
                    // The offset is likewise formatted with three decimals in Locale.ENGLISH in
                    // both branches.
                    if (prompt_str.contains("%s")) {
                        builder = CommandListUtil.createBuilder(strPrompt);
                        strPrompt = CommandListUtil.formatWithBuilder(prompt_str,
                                new Object[]{StringFormat.formatWithLocale(Locale.ENGLISH, "%.3f",
                                        UnitUtils.convertAngle(adblGap[0]))}, builder);
                    } else {
                        builder = StringUtils.createBuilderFrom(strPrompt, prompt_str);
                        strPrompt = ListUtils.formatLocalized(Locale.ENGLISH, "%.3f",
                                new Object[]{UnitUtils.convertAngle(adblGap[0])}, builder);
                    }

                    CancelCoordListener cancel_listener = new CancelCoordListener(this);
                    // The confirm listener gets the raw parsed name and coordinates, not
                    // GeneralPoint.
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.user)
                            .setTitle(R.string.dialog_prompt)
                            .setMessage(strPrompt)
                            .setPositiveButton(R.string.button_stakeout,
                                    new ConfirmCoordListener(this, pName,
                                            pn, pe, ph))
                            .setNegativeButton(R.string.button_cancel,
                                    cancel_listener)
                            .show();
                } else { //计算失败
                    makeTextString(R.string.string_calculation_error, false);
                    return;
                }
            }
        } else if ((R.id.button_Cannel == id)
                || (R.id.button_cancel == id)) {

            finish();
        } else if (R.id.button1 == id) { // 选取点
            // Both point libraries are opened with request code 1 and the SelectPtRetENZAndLLH
            // action, so onActivityResult handles either.
            if (AppContext.isNewPointLibrary()) {
                PointListLauncher.LaunchRequest request =
                        new PointListLauncher.LaunchRequest(this, 1, PointListAction.SelectPtRetENZAndLLH);
                request.optHideSelPtFromCADBtn = false;
                request.extraParam = "";
                PointListLauncher.launchPointList(request);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());

                intent.putExtras(bundle);
                intent.setClass(this, Old_PointLibraryActivity.class);
                startActivityForResult(intent, 1);
            }
        } else if (R.id.button2 == id) { // 测量新点
            // Measuring needs a connected LocationService; otherwise a toast is shown and nothing
            // starts.
            if (!LocationService.getInstance().isConnected()) {
                makeTextString(R.string.toast_check_connection,
                        Gravity.CENTER,
                        false);
                return;
            }
            // A survey-mode recorder is created and started, and the work mode set, before
            // RecordPointActivityGPS opens with GetGpsPoint.
            RecordSessionManager recorderManager = RecordSessionManager.getInstance();
            PointRecorderBase recorderBase =
                    recorderManager.createRecorder(
                            SurveyWorkMode.WORK_MODE_SURVEY,
                            PointRecordMode.POINT_RECORD_MODE_LANDFORM);
            SurveyManager.getInstance().setWorkMode(SurveyWorkMode.WORK_MODE_SURVEY);
            recorderBase.startRecording();

            Intent intent = new Intent();
            intent.putExtra("GetGpsPoint", true);
            intent.setClass(this, RecordPointActivityGPS.class);
            startActivityForResult(intent, 1);
        } else {
            // Any other view id goes to the base activity's handler.
            super.onClick(v);
        }
    }


}
