/*
 * Collects settings for generating a batch of random points (first point name, count, target
 * layer, and one of three area modes) and starts a background task that creates them.
 * RandomPointsParams is the single state object: updateViews copies it into the form, and
 * validateInput copies the form back into it and checks it. Each button that opens another screen
 * (point library, GPS reading, CAD polygon pick, layer list) first saves the current form into
 * mParams. It then starts that screen with a callback object built around this activity. Only the
 * OK button, after a full validation, hands the activity to CreatePointsTask through
 * BackgroundTaskRunner.
 */
package com.bratania.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.AppConfig2;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.UnitConverter;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.CADLayersActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CADLayer;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadLayerTable;
import com.bratania.device.location.LocationManager;
import com.bratania.layer.EntityDataType;
import com.bratania.layer.EntityIdentifier;
import com.bratania.project.data.DataManager;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointLibraryLauncher;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SelectPtOnCADViewActivity;
import com.bratania.survey.SurveyController;
import com.bratania.survey.WorkMode;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.RecordMode;

public class ToolsAddRandomPointsActivity extends ActivityWithTopDeviceBar {
    /**
     * Request codes passed with the point-library and CAD-polygon launches so their results reach
     * the matching callback; the layer picker is started without one.
     */
    private static final int REQCODE_SELECTCENTERPT = 1;
    private static final int REQCODE_SELECTPGON = 2;
    // UI
    EditText_new edFirstPtName;
    EditText_new edNumPoints;
    TextView tvLayer;
    RadioGroup rgMode;
    RadioButton rbModeJobLimits, rbModeCR, rbModePgon;
    LinearLayout layoutModeCR, layoutModePgon;
    EditText_new edModeCRNorth1, edModeCREast1, edModeCRHeight1, edModeCRRadius1;
    TextView tvModePgonSelEntityInfo;
    CheckBox cbSymbolActive;
    /**
     * Holds the form's state between screen switches; validateInput writes into it and updateViews
     * reads from it, so it is the source the creation task is given via this activity.
     */
    protected RandomPointsParams mParams = new RandomPointsParams();

    /**
     * Plain mutable holder; the defaults below are what the form shows on first open: layer "0",
     * 10 points, center-radius mode with a radius of 100 around the center from Point3D.create.
     */
    public static final class RandomPointsParams {
        public enum PointMode {
            JobLimits, CenterRadius, Polygon;
        }

        public String firstPtName = "", layerName = "0";
        public int numPoints = 10;
        public PointMode mode = PointMode.CenterRadius;
        public Point3D modecr_Center = Point3D.create();
        public double modecr_Radius = 100;
        /**
         * Set only by a CAD selection; it stays null until the user picks a shape, which
         * validateInput treats as "no polygon chosen".
         */
        public EntityIdentifier entityID;
    }

    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);
        edFirstPtName = findViewById(R.id.editText_FirstPtName);
        edNumPoints = findViewById(R.id.editText_NumPoints);
        tvLayer = findViewById(R.id.textViewLayer);
        rgMode = findViewById(R.id.rgMode);
        rbModeJobLimits = findViewById(R.id.rbModeJobLimits);
        rbModeCR = findViewById(R.id.rbModeCR);
        rbModePgon = findViewById(R.id.rbModePgon);
        layoutModeCR = findViewById(R.id.lay_mode_centerradius);
        edModeCRNorth1 = findViewById(R.id.editText_ModeCR_North1);
        edModeCREast1 = findViewById(R.id.editText_ModeCR_East1);
        edModeCRHeight1 = findViewById(R.id.editText_ModeCR_Height1);
        edModeCRRadius1 = findViewById(R.id.editText_ModeCR_Radius1);
        layoutModePgon = findViewById(R.id.lay_mode_pgon);
        tvModePgonSelEntityInfo = findViewById(R.id.tv_selectedentityinfo);
        cbSymbolActive = findViewById(R.id.checkBoxSymbol);
        setOnClickListenerToThis(new int[]{R.id.button_back});
        setOnClickListenerToThis(new int[]{R.id.btn_center_from_lib});
        setOnClickListenerToThis(new int[]{R.id.btn_center_from_gps});
        setOnClickListenerToThis(new int[]{R.id.btn_pgonsel_from_cad});
        setOnClickListenerToThis(new int[]{R.id.textViewLayer});
        setOnClickListenerToThis(new int[]{R.id.button_ok});
        setOnClickListenerToThis(new int[]{R.id.button_cancel});
        // The three mode radio buttons share one handler, which decides the mode from whichever
        // button is checked rather than from the one that fired.
        setOnCheckedChangedListenerToThis(R.id.rbModeJobLimits, R.id.rbModeCR, R.id.rbModePgon);
        setOnCheckedChangedListenerToThis(R.id.checkBoxSymbol);
    }

    // if silent don't show any error message in case of no valid param 
    public final boolean validateInput(boolean bSilent) {
        // Stays -1 while every check passes; any other value is the message resource for the first
        // failing check, so only one error is ever reported.
        int str_id = -1;
        mParams.firstPtName = getEditTextText(edFirstPtName, "");
        // The text falls back to "0" when empty, and the parsed value is 0 on unparsable text, so
        // e.g. "abc" gives numPoints 0 and fails the numPoints < 1 check below.
        mParams.numPoints = androidx.appcompat.app.ProgramHelpers.parseInt(0, getEditTextText(edNumPoints, "0"));
        // Coordinates are read from the form only in center-radius mode; polygon mode keeps the
        // entityID set by the CAD selection and job-limits mode needs no extra input.
        if (mParams.mode != RandomPointsParams.PointMode.JobLimits) {
            if (mParams.mode == RandomPointsParams.PointMode.CenterRadius) {
                // North goes to Y and East to X, matching the order updateViews uses when filling
                // these fields.
                mParams.modecr_Center.setY(UnitConverter.readDouble(edModeCRNorth1));
                mParams.modecr_Center.setX(UnitConverter.readDouble(edModeCREast1));
                mParams.modecr_Center.setZ(UnitConverter.readDouble(edModeCRHeight1));
                mParams.modecr_Radius = UnitConverter.readDouble(edModeCRRadius1);
            }
        }
        // Checks run in a fixed order (name, count, then the mode's own input), so with an empty
        // name and a count of 0 only the name message is shown.
        if (mParams.firstPtName == null || mParams.firstPtName.isEmpty())
            str_id = R.string.enter_name_of_first_pt;
        else if (mParams.numPoints < 1)
            str_id = R.string.enter_noofpts_tocreate;
        else {
            if (mParams.mode != RandomPointsParams.PointMode.JobLimits) {
                if (mParams.mode == RandomPointsParams.PointMode.CenterRadius) {
                    // A radius must be a number of at least 0.01; for example 0.005 or an
                    // unreadable field (NaN) both give the circle-radius message.
                    if (mParams.modecr_Center == null || !mParams.modecr_Center.isValid3D())
                        str_id = R.string.enter_coordofcenterpt;
                    else if (Double.isNaN(mParams.modecr_Radius) || mParams.modecr_Radius < 0.01)
                        str_id = R.string.enter_circle_radius;
                } else {
                    // Reached only in Polygon mode; a missing selection, a negative record id or
                    // an invalid data type all ask the user to select a closed shape.
                    if (mParams.entityID == null || mParams.entityID.lng_idOfRecord < 0 || mParams.entityID.nDataType == EntityDataType.ldtInvalid)
                        str_id = R.string.select_a_closed_shape;
                }
            }
        }
        if (str_id != -1) {
            // Silent mode is used before leaving for another screen: the form values are still
            // saved into mParams even when incomplete, but no toast is shown.
            if (!bSilent)
                makeTextString(str_id, false);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onCancelAction();
                break;
            case R.id.button_cancel:
                onCancelAction();
                break;
            case R.id.button_ok:
                // Points are created only after a non-silent validation passes; on failure the
                // user sees the message and stays on the form.
                if (validateInput(false))
                    BackgroundTaskRunner.run("ToolsAddRandomPointsActivity.CreatePoints", this,
                            R.string.msg_creatingpoints, new CreatePointsTask(this), false);
                break;
            case R.id.btn_center_from_lib:
                // Saves whatever the user has typed into mParams before the library screen takes
                // over.
                validateInput(true);
                PointLibraryLauncher.LaunchParams params;
                PointLibraryCallback callback = new PointLibraryCallback(this);
                // The app setting picks between the launcher-based library and starting the older
                // library activity directly; both use the same request code and callback.
                if (AppConfig2.useNewPointLibrary()) {
                    params = new PointLibraryLauncher.LaunchParams(this, REQCODE_SELECTCENTERPT,
                                          PointSelectMode.SelectPtRetENZAndLLH, callback);

                    params.optHideSelPtFromCADBtn = false;
                    params.extraParam = "";

                    PointLibraryLauncher.launch(params);
                } else {
                    Intent i = new Intent();
                    i.putExtra("PointLibraryFlag", PointSelectMode.SelectPtRetENZAndLLH.asInt());
                    i.setClass(this, Old_PointLibraryActivity.class);
                    this.startActivityForResultWithHandler(i, REQCODE_SELECTCENTERPT, callback);
                }
                break;
            case R.id.btn_center_from_gps:
                validateInput(true);
                // Without a connected receiver the toast is shown and onClick returns before any
                // record is created.
                if (!LocationManager.getInstance().isConnected()) {
                    makeTextString(R.string.toast_communication_not_connected_checked, 17, false);
                    return;
                }
                LandformPointCallback lcallback = new LandformPointCallback(this);
                GpsRecord record = RecordManager.getInstance().createRecord(WorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
                // The record is configured with NoStore, and its result goes to the landform
                // callback instead of being kept as a survey record.
                record.configure(RecordMode.NoStore, lcallback, "1");
                // The survey work mode is set before record.start so the reading runs in that
                // mode.
                SurveyController.getInstance().setWorkMode(WorkMode.WORK_MODE_SURVEY);
                record.start(false, false);
                break;
            case R.id.btn_pgonsel_from_cad:
                validateInput(true);
                CadPolygonCallback pcallback = new CadPolygonCallback(this);
                Intent intent = new Intent(this, SelectPtOnCADViewActivity.class);
                // The Allow flags restrict the CAD picker to closed polylines only, which matches
                // the closed-shape rule in validateInput.
                intent.putExtra("Mode", 1);
                intent.putExtra("Title", "");
                intent.putExtra("AllowLines", 0);
                intent.putExtra("AllowOpenPlines", 0);
                intent.putExtra("AllowClosedPlines", 1);
                intent.putExtra("AllowArcs", 0);
                intent.putExtra("AllowCircles", 0);
                intent.putExtra("AllowTexts", 0);
                this.startActivityForResultWithHandler(intent, REQCODE_SELECTPGON, pcallback);
                break;
            case R.id.textViewLayer:
                CADProjectData proj = DataManager.getInstance().getCadProject();
                // With no CAD project loaded the layer text does nothing.
                if (proj == null) break;
                CadLayerTable tbl = proj.getLayerTable();
                CADLayer layer = tbl.findByName(mParams.layerName);
                // A stored layer name that no longer exists falls back to the table's default
                // layer, so the picker still opens with a layer preselected.
                if (layer == null)
                    layer = tbl.getDefaultLayer();
                Intent i = new Intent(this, CADLayersActivity.class);
                i.putExtra("LayerID", layer.getId());
                i.putExtra("ActivityMode", CADLayersActivity.LayersMode.SelectLayer.ordinal());
                this.startActivityForResultWithHandler(i, new CadLayerCallback(this));
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkBoxSymbol:
                break;
            case R.id.rbModeJobLimits:
            case R.id.rbModeCR:
            case R.id.rbModePgon:
                // The final else covers Polygon whenever neither of the other two buttons is
                // checked; each branch shows only the input panel its mode uses.
                if (rbModeJobLimits.isChecked()) {
                    mParams.mode = RandomPointsParams.PointMode.JobLimits;
                    layoutModeCR.setVisibility(View.GONE);
                    layoutModePgon.setVisibility(View.GONE);
                } else if (rbModeCR.isChecked()) {
                    mParams.mode = RandomPointsParams.PointMode.CenterRadius;
                    layoutModeCR.setVisibility(View.VISIBLE);
                    layoutModePgon.setVisibility(View.GONE);
                } else {
                    mParams.mode = RandomPointsParams.PointMode.Polygon;
                    layoutModeCR.setVisibility(View.GONE);
                    layoutModePgon.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.onCheckedChanged(buttonView, isChecked);
                break;
        }
    }

    @Override
    public final void onCancelAction() {
        // Back button, Cancel button and the system back key all end here, closing the activity
        // with a cancelled result and no points created.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // These base-class settings are assigned before super.onCreate so they are in place while
        // the base activity sets itself up.
        ContentViewId = R.layout.activity_tools_add_random_points;
        AllowDeviceSwitch = false;
        HideTSCtrlPanelButton = true;
        super.onCreate(savedInstanceState);
        PointNameGenerator.getInstance().refresh();
        // Fills the form from mParams; it relies on the view fields having been found by InitUIEx
        // by this point.
        updateViews();
    }

    /**
     * Writes every field of mParams into the form and also checks the matching mode button, whose
     * listener then shows the panel for that mode.
     */
    public final void updateViews() {
        edFirstPtName.setText(mParams.firstPtName);
        edNumPoints.setText(String.valueOf(mParams.numPoints));
        tvLayer.setText(mParams.layerName);
        rbModeJobLimits.setChecked(mParams.mode == RandomPointsParams.PointMode.JobLimits);
        rbModeCR.setChecked(mParams.mode == RandomPointsParams.PointMode.CenterRadius);
        rbModePgon.setChecked(mParams.mode == RandomPointsParams.PointMode.Polygon);
        edModeCRNorth1.setText(UnitConverter.format(mParams.modecr_Center.getY()));
        edModeCREast1.setText(UnitConverter.format(mParams.modecr_Center.getX()));
        edModeCRHeight1.setText(UnitConverter.format(mParams.modecr_Center.getZ()));
        edModeCRRadius1.setText(UnitConverter.format(mParams.modecr_Radius));
        int res_id = R.string.usebtn_toselect_a_closed_shape;
        // The hint text depends on where the chosen shape came from: DXF or DWG, SHP, or any other
        // source counted as CAD; with no selection it tells the user to pick one.
        if (mParams.entityID != null) {
            if (mParams.entityID.nDataType == EntityDataType.ldtDXF || mParams.entityID.nDataType == EntityDataType.ldtDWG)
                res_id = R.string.entis_pgonfromdxf;
            else if (mParams.entityID.nDataType == EntityDataType.ldtSHP)
                res_id = R.string.entis_pgonfromshp;
            else
                res_id = R.string.entis_pgonfromcad;
        }
        tvModePgonSelEntityInfo.setText(res_id);
    }

    @Override
    public final void onBackPressed() {
        onCancelAction();
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> activityClass) {
        // Returns true for every activity class passed in.
        return true;
    }

}
