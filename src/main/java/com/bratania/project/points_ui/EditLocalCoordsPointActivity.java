/*
 * Edits or creates one LayerPoint. onCreate decides the mode from the intent and fills the fields;
 * the buttons open pickers whose result handlers write back through the public fields and the
 * static setters; savePoint validates and stores. Coordinates are entered in one of three kinds
 * picked by sp_coor's position: 0 grid, 1 latitude/longitude, 2 ECEF. For kinds 1 and 2 the grid
 * values are derived through the project's coordinate system and the point becomes a GPS point.
 * getDataSource is the one place that names the store, so each read and write of points and layers
 * goes through it.
 */
package com.bratania.project.points_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.PointSymbols.ActivityPointSymbolsSymbolChoose;
import com.bratania.PointSymbols.PointSymbol;
import com.bratania.PointSymbols.PointSymbolUtils;
import com.bratania.base.UnitConverter;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.CADLayersActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.Layer;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointType;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.stxgnsscore.util.GeodeticUtil;
import com.bratania.stxrefsys.imp.RefSysDefaults;
import com.bratania.survey.QueryPointCodeActivity;

import globalrefs.ParamStore;

/**
 * Adds a point to the point list's data source, or edits one ("bol_edit_mode", "lng_point_id"):
 * its name, coordinates (grid, latitude/longitude or ECEF, as the spinner sp_coor says), code,
 * layer and symbol. A name that another point already has is refused. OK stores the point and
 * returns it to the list under ParamStore's "PtListAct_IOPtNode" with RESULT_OK.
 */
public class EditLocalCoordsPointActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    /**
     * Labels whose current text names each coordinate field in messages about bad input.
     */
    public TextView tv_x, tv_y, tv_h;
    public EditText et_x, et_y, et_h;
    public EditText et_codeid, et_codename;
    public TextView et_layer;
    public Spinner sp_coor;
    protected EditText et_name;
    protected TextView tv_symbol;

    protected boolean mEditMode;
    protected LayerPoint mPoint;
    protected long mLayerId;
    protected PointSymbol mSymbol;
    /**
     * One-element holders handed to PointCodeResultHandler, through which a chosen code's id and
     * name can be passed back.
     */
    private final String[] mCodeIds = new String[1], mCodeNames = new String[1];

    /**
     * Static setters let the result handlers, which are separate classes, set the layer and symbol
     * chosen on other pages.
     */
    public static void setLayerId(EditLocalCoordsPointActivity activity, long layerId) {
        activity.mLayerId = layerId;
    }

    public static void setPointSymbol(EditLocalCoordsPointActivity activity, PointSymbol symbol) {
        activity.mSymbol = symbol;
    }

    /** Where the point is stored: the open project. */
    protected ProjectDataSourceDB getDataSource() {
        // Overriding this changes where points are read and stored; onCreate, updateLayerText and
        // savePoint all use it.
        return DataManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_local_coords_point);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_x = (TextView) findViewById(R.id.tv_x);
        tv_y = (TextView) findViewById(R.id.tv_y);
        tv_h = (TextView) findViewById(R.id.tv_h);
        et_x = (EditText) findViewById(R.id.et_x);
        et_y = (EditText) findViewById(R.id.et_y);
        et_h = (EditText) findViewById(R.id.et_h);
        et_codeid = (EditText) findViewById(R.id.et_codeid);
        et_codename = (EditText) findViewById(R.id.et_codename);
        et_layer = (TextView) findViewById(R.id.et_layer);
        tv_symbol = (TextView) findViewById(R.id.tv_symbol);
        sp_coor = (Spinner) findViewById(R.id.sp_coor);
        // The order of these three entries is the kind number savePoint tests: 0 grid, 1 geodetic,
        // 2 ECEF.
        ArrayAdapter<String> kinds = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[] { getString(R.string.coordkind_grid), getString(R.string.coordkind_geodetic), getString(R.string.coordkind_ecef) });
        sp_coor.setAdapter(kinds);
        sp_coor.setOnItemSelectedListener(new CoordLabelSelectedListener(this));
        setOnClickListenerToThis(R.id.button_ok, R.id.button_back, R.id.btn_from_list, R.id.btn_code, R.id.btn_layer, R.id.btn_symbol);

        final Intent in = getIntent();
        mEditMode = in.getBooleanExtra("bol_edit_mode", false);
        if (mEditMode)
            mPoint = getDataSource().getPoint(in.getLongExtra("lng_point_id", -1L));
        // When the point cannot be found, the page falls back to adding a new one named by
        // "str_point_name", so savePoint later inserts instead of updating.
        if (mPoint == null) {
            mEditMode = false;
            mPoint = new LayerPoint();
            final String name = in.getStringExtra("str_point_name");
            mPoint.setName(name);
        }
        et_name.setText(mPoint.getName());
        // Only an edited point shows its stored grid values, with four decimals; a new point
        // starts with empty coordinate fields.
        if (mEditMode) {
            et_x.setText(UnitConverter.formatValue(mPoint.getNorth(), 4, false));
            et_y.setText(UnitConverter.formatValue(mPoint.getEast(), 4, false));
            et_h.setText(UnitConverter.formatValue(mPoint.getHeight(), 4, false));
        }
        et_codeid.setText(mPoint.getCodeId());
        et_codename.setText(mPoint.getCodeName());
        // The layer starts as the point's own; the layer picker may replace it before saving.
        mLayerId = mPoint.getLayerId();
        updateLayerText();
        // mSymbol is not loaded from the point here, so the symbol field starts empty until one is
        // chosen.
        updateSymbolText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_ok:
            savePoint();
            break;
        case R.id.button_back:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case R.id.btn_from_list: {
            final Intent i = new Intent(this, Old_PointLibraryActivity.class);
            // Asks the point library for a point returning both grid and latitude/longitude,
            // handled by CoordResultHandler.
            i.putExtra(NewPointListActivity.selpointflag_key, PointListAction.SelectPtRetENZAndLLH.asInt());
            startActivityForResultWithHandler(i, new CoordResultHandler(this));
            break;
        }
        case R.id.btn_code: {
            final Intent i = new Intent(this, QueryPointCodeActivity.class);
            i.putExtra("str_point_codeid", getTextViewString(R.id.et_codeid));
            i.putExtra("str_point_codename", getTextViewString(R.id.et_codename));
            startActivityForResultWithHandler(i, new PointCodeResultHandler(this, mCodeIds, mCodeNames));
            break;
        }
        case R.id.btn_layer: {
            final Intent i = new Intent(this, CADLayersActivity.class);
            // The layer page opens in its select mode, identified by the enum's ordinal.
            i.putExtra(CADLayersActivity.EXTRA_ACTIVITYMODE, CADLayersActivity.LayersMode.SelectLayer.ordinal());
            startActivityForResultWithHandler(i, new LayerResultHandler(this));
            break;
        }
        case R.id.btn_symbol: {
            final Intent i = new Intent(this, ActivityPointSymbolsSymbolChoose.class);
            // The current symbol, if any, is passed so the chooser can start from it.
            if (mSymbol != null)
                i.putExtra("POINT_SYMBOL", PointSymbolUtils.toBundle(mSymbol));
            startActivityForResultWithHandler(i, new PointSymbolResultHandler(this));
            break;
        }
        default:
            super.onClick(v);
            break;
        }
    }

    /** Shows the name of the chosen layer ("" when the data source has no such layer). */
    public void updateLayerText() {
        final CADProjectData cad = getDataSource().getCad();
        // A missing drawing or layer id leaves the field blank rather than failing.
        final Layer layer = cad == null ? null : cad.getLayerTable().getLayerById(mLayerId);
        et_layer.setText(layer == null ? "" : layer.getName());
    }

    /** Shows the number of the chosen symbol ("" for none). */
    public void updateSymbolText() {
        // A symbol that is not valid shows as blank, the same as no symbol at all.
        tv_symbol.setText(mSymbol == null || !mSymbol.isValid(false) ? "" : String.valueOf(mSymbol.getSymbolId()));
    }

    /** The number in a coordinate field, NaN after showing a message when it is not one. */
    private double fieldValue(EditText field, TextView label, boolean angle) {
        final String text = field.getText().toString().trim();
        // Angle fields are read as DMS, others through UnitConverter; both give NaN for unreadable
        // text such as "12,a".
        final double v = angle ? AngleFormatter.parseAngle(text, AngleFormatter.AngleFormat.DMS, Double.NaN) : UnitConverter.parseDouble(Double.NaN, text);
        if (Double.isNaN(v))
            makeTextString(StringFormatter.formatFieldMessage(getString(R.string.msg_invalidfieldvalue), label.getText().toString()), false);
        return v;
    }

    /** Checks the fields, stores the point and returns it. */
    protected void savePoint() {
        final String name = et_name.getText().toString().trim();
        if (name.isEmpty()) {
            makeTextString(R.string.toast_point_name_null, false);
            return;
        }
        final ProjectDataSourceDB source = getDataSource();
        // The name check is skipped only when editing and the name is unchanged apart from case;
        // renaming "p1" to "P1" is not checked, while renaming it to "p2" is.
        if (!name.equalsIgnoreCase(mPoint.getName()) || !mEditMode) {
            if (ProjectSqlQuery.hasPointNamed(source.getDatabase(), name)) {
                makeTextString(getString(R.string.toast_apointwithsamenameexists, name), false);
                return;
            }
        }
        final int kind = sp_coor.getSelectedItemPosition();
        // For the geodetic kind, x and y are latitude and longitude read as angles; the height is
        // always a plain number.
        final double x = fieldValue(et_x, tv_x, kind == 1);
        // Each field stops the save at its first bad value, so only one message is shown.
        if (Double.isNaN(x)) return;
        final double y = fieldValue(et_y, tv_y, kind == 1);
        if (Double.isNaN(y)) return;
        final double h = fieldValue(et_h, tv_h, false);
        if (Double.isNaN(h)) return;
        if (kind == 0) {
            mPoint.setNorth(x);
            mPoint.setEast(y);
            mPoint.setHeight(h);
            mPoint.setCoordinateType(CoordinateType.Local);
        } else {
            // Starts as latitude, longitude and height; for ECEF it is overwritten with the
            // geodetic values computed from x, y and h.
            final GpsCoordinates llh = new GpsCoordinates(x, y, h);
            if (kind == 2)
                GeodeticUtil.toGps(new Point3D(x, y, h), llh);
            // A null result or NaN north means the position could not be put into the grid, and
            // nothing is saved.
            final XyhEpochCoord local = CoordinateSystemManager.getInstance().toLocal(llh.lat, llh.lon, llh.height, RefSysDefaults.getDefaultRefEpoch(), null);
            if (local == null || Double.isNaN(local.getDx())) {
                makeTextString(R.string.err_coordconversionhasfailed, false);
                return;
            }
            mPoint.setLat(llh.lat);
            mPoint.setLon(llh.lon);
            mPoint.setAlt(llh.height);
            mPoint.setNorth(local.getDx());
            mPoint.setEast(local.getDy());
            mPoint.setHeight(local.getDh());
            mPoint.setCoordinateType(CoordinateType.GPS); // known lat/lon, grid from them: the list shows a GPS point's lat/lon
        }
        mPoint.setName(name);
        mPoint.setCodeId(et_codeid.getText().toString().trim());
        mPoint.setCodeName(et_codename.getText().toString().trim());
        // The feature code mirrors the point code just set.
        mPoint.setFeatureCodeId(mPoint.getCodeId());
        mPoint.setFeatureCodeName(mPoint.getCodeName());
        // A negative layer id is stored as 0.
        mPoint.setLayerId(mLayerId < 0 ? 0 : mLayerId);
        if (mEditMode) {
            source.getPointManager().updatePoint(mPoint);
        } else {
            // Only new points get the input type; an edited point keeps its own.
            mPoint.setPointType(PointType.POINT_TYPE_INPUT);
            final long id = source.getPointManager().insertPoint(this, source.getDatabase(), mPoint, false, true);
            // A negative id means the insert failed, and the page stays open without a result.
            if (id < 0) return;
        }
        // The symbol is written only when one was chosen, keyed by the point's id.
        if (mSymbol != null)
            ProjectSqlQuery.updatePointSymbol(source.getDatabase(), mPoint.getPointId(), mSymbol);
        // The saved point is handed back to the list before the page closes.
        ParamStore.getInstance().put(mPoint, "PtListAct_IOPtNode");
        setResult(RESULT_OK);
        finish();
    }
}
