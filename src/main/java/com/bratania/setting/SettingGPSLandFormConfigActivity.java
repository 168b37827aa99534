/*
 * Edits one of three point-recording conditions, landform, landform auxiliary or tilted readings,
 * chosen by the EXTRA_EDITWHICHONE intent extra. onCreate picks the mode, loads the matching
 * condition from ConfigStore into mRecordStoreCondition and fills the form; btn_Save copies the
 * form back, stores it for that mode and returns RESULT_OK, while both back paths return
 * RESULT_CANCELED. The edAvgCount field and its dropdown button are set up on the first window
 * focus change, not in onCreate. Static helpers that take the activity set the chosen state,
 * expose the point-count list and show the point-count dialog.
 */
package com.bratania.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ProgramHelpers;

import com.pellatec.parse.GnssSolutionStatus;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.survey.PointRecordMode;
import text.StringFormat;

public class SettingGPSLandFormConfigActivity extends GeoBaseActivityNoIMUPopups {
    /**
     * Int extra holding a PointRecordMode value; when it is absent the screen edits the landform
     * condition.
     */
    public static final String EXTRA_EDITWHICHONE = "EditWhichOne";

    /**
     * 用户选择的解状态
     */
    private GnssSolutionStatus mnPosState;
    /**
     * Read from the intent in onCreate; decides which stored condition is loaded and where onClick
     * saves it.
     */
    private PointRecordMode mEditWhat;

    /**
     * Sixteen choices for the point-count dialog, from "1" to "200".
     */
    private final String[] listPointCount = new String[]{"1","2","3","4","5","6","7","8","9","10","15","20","30","50","100","200"};
    private boolean flag = false;

    /**
     * Null until onCreate loads the condition for mEditWhat; onClick and onWindowFocusChanged both
     * use it.
     */
    private RecordStoreCondition mRecordStoreCondition = null;

    @Override
    public final void onBackPressed() {
        // The back key reports RESULT_CANCELED like button_back, so the caller can tell a save
        // from a dismissal.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        if(R.ViewIds.btn_Save == v.getId()){
            //CheckBox
            mRecordStoreCondition.flgNoConfirmationGUI = this.getCheckBoxChecked(R.ViewIds.cb_quickmode);
            mRecordStoreCondition.dHRMS = UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.edHRMSLimit));
            mRecordStoreCondition.dVRMS = UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.edVRMSLimit));
            mRecordStoreCondition.dPDOP = ProgramHelpers.parseDouble(getTextViewString(R.ViewIds.edPDOPLimit));
            mRecordStoreCondition.flgNoHRMSCheck = this.getCheckBoxChecked(R.ViewIds.cbIgnoreHRMS);
            mRecordStoreCondition.flgNoVRMSCheck = this.getCheckBoxChecked(R.ViewIds.cbIgnoreVRMS);
            mRecordStoreCondition.flgNoPDOPCheck = this.getCheckBoxChecked(R.ViewIds.cbIgnorePDOP);
            mRecordStoreCondition.nAgeOfDiffFloat = ProgramHelpers.parseFloat(getTextViewString(R.ViewIds.edDiffAgeLimit), 4.0f);
            mRecordStoreCondition.nPosState = mnPosState;
            // ProgramHelpers.parseInt takes 0 before the text, the reverse of the parseFloat
            // calls, which pass 4.0f after it.
            mRecordStoreCondition.nSmoothNumber = ProgramHelpers.parseInt(0, getTextViewString(R.ViewIds.edAvgCount));
            mRecordStoreCondition.nAutoMode = 0;
            mRecordStoreCondition.dStepLength2D = 1;
            // Neither step length is on the form: the 2D step is set to 1 and the Z step to NaN on
            // every save.
            mRecordStoreCondition.dStepLengthZ = Double.NaN;
            mRecordStoreCondition.nFixedDelay = ProgramHelpers.parseInt(0, getTextViewString(R.ViewIds.edAvgDelay));

            //存储
            switch(mEditWhat){
                // Each mode saves to its own slot; a mode matching none of the three cases saves
                // nothing but still returns RESULT_OK.
                case POINT_RECORD_MODE_LANDFORM:
                    ConfigStore.getInstance().saveLandformCondition(mRecordStoreCondition);
                    break;
                case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS:
                    // Tilted-readings mode keeps the delay at 5 or more: typing 2 saves 5, typing
                    // 8 saves 8.
                    mRecordStoreCondition.nFixedDelay = Math.max(5, mRecordStoreCondition.nFixedDelay);
                    ConfigStore.getInstance().saveTiltCondition(mRecordStoreCondition);
                    break;
                case POINT_RECORD_MODE_LANDFORM_AUX:
                    ConfigStore.getInstance().saveLandformAuxCondition(mRecordStoreCondition);
                    break;
                default:
                    break;
            }


            setResult(Activity.RESULT_OK);
            finish();
        }
        else if(R.ViewIds.button_back == v.getId()){
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        else{
            super.onClick(v);
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_gps_landform_config);


        // The spinner field is declared at the end of the class and must be found before the
        // adapter and the mode switch use it.
        spnSolutionLimit = ((Spinner)findViewById(R.ViewIds.spinner_solutionlimit));

        this.setOnClickListenerToThis(new int[]{R.ViewIds.button_back});
        this.setOnClickListenerToThis(new int[]{R.ViewIds.btn_Save});


        Intent t = this.getIntent();
        mEditWhat = PointRecordMode.fromValue(t.getIntExtra(EXTRA_EDITWHICHONE, PointRecordMode.POINT_RECORD_MODE_LANDFORM.asInt()));


        final String[] items = getResources().getStringArray(R.array.point_solution_state);

        final PointStateArrayAdapter adapter3 = new PointStateArrayAdapter(this, this, items);
        spnSolutionLimit.setAdapter(adapter3);
        // Sets the header, loads the condition for the mode and enables or disables the spinner;
        // the delay row is shown in every branch. Everything below reads mRecordStoreCondition, so
        // this switch must come first.
        switch(mEditWhat){
            case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS: //tiltpoint
                this.setTextViewText(R.ViewIds.header_text_view, this.getString(R.string.title_tilt_point_settings));
                //获取配置文件
                mRecordStoreCondition = ConfigStore.getInstance().getTiltCondition();
                // Tilted-readings mode forces ST_RTK_FIX and disables the spinner, so it opens on
                // index 3 and the user cannot move it.
                mRecordStoreCondition.nPosState = GnssSolutionStatus.ST_RTK_FIX;
                spnSolutionLimit.setEnabled(false); //禁用
                this.setVisibility(R.ViewIds.layout_delay_record, View.VISIBLE); //显示
                break;
            case POINT_RECORD_MODE_LANDFORM_AUX:
                this.setTextViewText(R.ViewIds.header_text_view, this.getString(R.string.title_topo_point_settings_aux));
                mRecordStoreCondition = ConfigStore.getInstance().getLandformAuxCondition();
                spnSolutionLimit.setEnabled(true);
                this.setVisibility(R.ViewIds.layout_delay_record, View.VISIBLE); //显示
                break;
            // Landform and any unlisted mode share this branch and load the landform condition.
            case POINT_RECORD_MODE_LANDFORM:
            default:
                this.setTextViewText(R.ViewIds.header_text_view, this.getString(R.string.title_topo_point_settings));
                mRecordStoreCondition = ConfigStore.getInstance().getLandformCondition();
                spnSolutionLimit.setEnabled(true);
                this.setVisibility(R.ViewIds.layout_delay_record, View.VISIBLE); //显示
                break;
        }
        //*** QuickMode
        this.setCheckBoxChecked(R.ViewIds.cb_quickmode, mRecordStoreCondition.flgNoConfirmationGUI);
        //*** 解状态
        this.setTextViewText(R.ViewIds.edHRMSLimit, UnitUtils.formatWithOptions(mRecordStoreCondition.dHRMS, 3, false));
        // Both limits are shown through formatWithOptions with 3 as the second argument; PDOP and
        // differential age are shown with one decimal.
        this.setTextViewText(R.ViewIds.edVRMSLimit, UnitUtils.formatWithOptions(mRecordStoreCondition.dVRMS, 3, false));
        this.setTextViewText(R.ViewIds.edPDOPLimit, StringFormat.format("%.1f", mRecordStoreCondition.dPDOP));

        this.setCheckBoxChecked(R.ViewIds.cbIgnoreHRMS, mRecordStoreCondition.flgNoHRMSCheck);

        this.setCheckBoxChecked(R.ViewIds.cbIgnoreVRMS, mRecordStoreCondition.flgNoVRMSCheck);

        this.setCheckBoxChecked(R.ViewIds.cbIgnorePDOP, mRecordStoreCondition.flgNoPDOPCheck);

        //差分龄期
        this.setTextViewText(R.ViewIds.edDiffAgeLimit, StringFormat.format("%.1f", mRecordStoreCondition.nAgeOfDiffFloat));

        //延时点
        this.setTextViewText(R.ViewIds.edAvgDelay, String.valueOf(mRecordStoreCondition.nFixedDelay));

        //*** POSITION STATE 解状态
        mnPosState = mRecordStoreCondition.nPosState;
        // ST_GPS_FIX 0, ST_DGPS_FIX 1, ST_FRTK_FIX 2, ST_RTK_FIX 3; any other state leaves the
        // first item selected.
        switch(mnPosState){
            case ST_GPS_FIX:
                spnSolutionLimit.setSelection(0);
                break;
            case ST_DGPS_FIX:
                spnSolutionLimit.setSelection(1);
                break;
            case ST_RTK_FIX:
                spnSolutionLimit.setSelection(3);
                break;
            case ST_FRTK_FIX:
                spnSolutionLimit.setSelection(2);
                break;
        }

        // Attached after the initial selection; the listener receives the activity, and
        // setPosState is the static way to write mnPosState from outside the class.
        spnSolutionLimit.setOnItemSelectedListener(new SolutionLimitSelectListener(this));

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on the first focus change, whether focus is gained or lost, then flag blocks any
        // repeat.
        if(!flag){
            this.setTextViewText(R.ViewIds.edAvgCount, String.valueOf(mRecordStoreCondition.nSmoothNumber));

            final View img = (ImageView) this.findViewById(R.ViewIds.btn_AvgGPSCountDropDown);
            // Without the dropdown image in the layout, no listener is attached and the count can
            // only be typed.
            if(img != null){
                img.setOnClickListener(new AvgCountClickListener(this));
            }
            flag = true;
        }
    }

    /**
     * The value takes effect only when btn_Save copies mnPosState into the condition.
     */
    public static void setPosState(SettingGPSLandFormConfigActivity parent, GnssSolutionStatus ps){
        parent.mnPosState = ps;
    }

    public static void showPointCountDialog(SettingGPSLandFormConfigActivity parent){
        // Opens with index 0 ("1") checked whatever the current nSmoothNumber is;
        // PointCountSelectListener gets the activity to act on the choice.
        final Dialog dialog = new AlertDialog.Builder(parent)
                .setSingleChoiceItems(parent.listPointCount, 0, new PointCountSelectListener(parent))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        final Window dWindow = dialog.getWindow();
        if (dWindow != null) {
            dWindow.setGravity(Gravity.CENTER);
        }

        final Display defaultDisplay = parent.getWindowManager().getDefaultDisplay();

        // Sizing happens after show(); the window is fetched again and null-checked before
        // setLayout.
        dialog.show();
        final Window dWindow2 = dialog.getWindow();
        if (dWindow2 != null) {
            // full screen width, fixed height in pixels
            final Point outSize = new Point();
            defaultDisplay.getSize(outSize);
            // Width is the full display width in pixels and height a fixed 800 px, e.g. 1080 x 800
            // on a display 1080 px wide.
            dWindow2.setLayout(outSize.x, 800);
        }
    }

    /**
     * Returns the activity's own array, not a copy, so callers see exactly the dialog's items.
     */
    public static String[] getPointCountItems(SettingGPSLandFormConfigActivity parent){
        return parent.listPointCount;
    }

    Spinner spnSolutionLimit;
}
