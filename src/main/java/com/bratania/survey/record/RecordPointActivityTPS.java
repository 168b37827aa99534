/*
 * Confirms and stores one total station point. onCreate reads intent flags and the survey mode to
 * decide which fields show and whether the point is recorded with no user input. It then fills the
 * name, code and target-height fields from PointRecordState and TsConfig and shows measurement
 * data on a single pager page. Main-thread TsEvents update mPositionData and that page, and may
 * refresh the OK/Stop button. Recording runs confirmAndRecordPoint, then an optional overwrite
 * dialog, then recordPoint, which calls applyAntennaHeight and saveToGisAttributes; these either
 * finish at once or open the GIS attribute screen, whose result onActivityResult handles. State is
 * shared through the current RecordSession, PointRecordState and TSDataStore, and finish resets
 * the session except in continuum mode.
 */
package com.bratania.survey.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratania.base.GeoBaseFragmentActivity;
import com.bratania.base.MileageType;
import com.bratania.base.XyhEpochCoord;
import com.bratania.base.BaseUtils;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.TsConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.config.AppConfig;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.device.activity.radiodetection.MeasurementSink;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TsRecordWriter;
import com.bratania.device.data.ts.events.TsEvent;
import com.bratania.gis.ui.EnterGISAttributesActivity;
import com.bratania.gis.ui.GisAttributesOptions;
import com.bratania.gis.ui.GisEntityAttributes;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.photoandsketch.PhotoSketch;
import com.bratania.project.CodeLibraryItem;
import com.bratania.project.CodeLibraryManager;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.sql.PointTable;
import com.bratania.setting.ShortcutKeysConfigActivity;
import com.bratania.stxrefsys.imp.DefaultValues;
import com.bratania.survey.QueryPointCodeActivity;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.fragment.FragmentsAdapter;
import com.bratania.survey.fragment.PointPage;
import com.bratania.survey.fragment.TpsPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.peltafen.PointAttributeStore;
import registry.ComponentRegistry;

/**
 * Confirms and records a total station point.
 */
public class RecordPointActivityTPS extends GeoBaseFragmentActivity {

	/**
	 * Request code used when opening the point-code query screen; onActivityResult has no case for
	 * it, so there it falls to the default branch.
	 */
	final private static int REQCODE_EDITPOINTCODE = 1;
    /**
     * Differs from REQCODE_EDITPOINTCODE; onActivityResult handles only this value as the
     * attribute result.
     */
    final private static int REQCODE_ENTERGISATTRIBUTESFORPOINT = 2;
    
    /**
     * Intent extra keys read in onCreate; quick survey mode forces both flags false, and
     * no-confirmation quick mode forces both true, whatever the caller passed.
     */
    final public static String intent_opt_hideptnameandcode_bool = "hideptnameandcode";
    final public static String intent_opt_hideantennaheight_bool = "hideantennaheight";
    
    private CodeLibraryItem mCodeLibraryItem; // code library item
    
    private ViewPager mViewPager = null; // view pager
    private FragmentsAdapter mFragmentsAdapter = null; // fragment
    /**
     * Index of the page shown first; onCreate adds exactly one page, so 0 is the only valid index.
     */
    private int mnCurShowPager = 0;
 
    /**
     * True only when the survey mode is not quick and the session's store condition asks for no
     * confirmation GUI; refreshButtonState then records at once.
     */
    private boolean mbQuickMode = false; // quick survey
    
    
    private boolean mbHidePointNameAndCode = false; // hide point name and code
    private boolean mbHideAntennaHeight = false; // hide antenna height
    
    /**
     * When false, pressing OK applies the target height, starts recording and sets this true;
     * while it is true, OK goes to confirmAndRecordPoint.
     */
    private boolean bStartRecord = true;
    
    protected MileageType mileageType = AppConfig.getInstance().getMileageType();
    
    /**
     * Set on the first entry into saveToGisAttributes, so any later call in the same activity
     * instance returns at once instead of saving a second time.
     */
    boolean bOnButton = false;
    /**
     * Routes presses of the code-query, photo/sketch, OK and cancel buttons; any other id is
     * passed to the base class.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        RecordSession session = RecordSessionHolder.getCurrent();
        switch(id){
        case R.id.btn_open_codeinput:
            {
         	   // The shared code info supplies the current id and name as extras for the query
         	   // screen, and the same object goes to the handler that receives the chosen code.
         	   PointCodeInfo codeInfo = PointRecordState.getInstance().getCodeInfo();
         	   
         	   Intent intent = new Intent(this, QueryPointCodeActivity.class);
         	   intent.putExtra("str_point_codeid", codeInfo.getCodeId());
         	   intent.putExtra("str_point_codename", codeInfo.getCodeName());
         	   
         	   startActivityForResultWithHandler(intent, REQCODE_EDITPOINTCODE, new QueryPointHandler(this, codeInfo));
         	   
            }
            break;
        case R.id.btn_photoandsketch:
            {
                // When this feature check returns true the command is reported as unavailable;
                // onCreate uses the same check to hide the button.
                if (BaseUtils.isFeatureAvailable(4)) {
                    makeTextString(R.string.toast_command_not_available_in_this_version, false);
                    break;
                }
                String PtName = getTextViewString(R.id.editText_name);
        	// A photo needs a point name, because the name is passed to PhotoSketch with the
        	// coordinates.
        	if (PtName.isEmpty()) {
                    makeTextString(R.string.toast_enterpointname, false);
        	    break;
        	}
                RecordSession rs = RecordSessionHolder.getCurrent();
                // Picks the position source in order: data from the last event, then the session's
                // averaged data, then the live TSDataStore; the result is kept in mPositionData
                // for later presses.
                if (mPositionData == null) {
                    mPositionData = rs.getAveragePositionData();
                    if (mPositionData == null) {
                        mPositionData = TSDataStore.getInstance().Clone();
                    }
                }
        	String ptCodeID, ptCodeName;
        	ptCodeID = getEditTextText(R.id.ed_code, "").trim();
        	ptCodeName = getEditTextText(R.id.ed_codename, "").trim();
                // Point3D holds east in X and north in Y, while convertXyhToBlh takes north first,
                // then east and elevation, and writes latitude, longitude and altitude into ppe.
                Point3D p = mPositionData.getTargetCoords(null);
                GpsCoordinates g = new GpsCoordinates();
                ObjectPoolEntry ppe = new ObjectPoolEntry();
                CoordinateSystemManager.getInstance().convertXyhToBlh(p.getY(), p.getX(), p.getZ(),
                        DefaultValues.getDefaultGeoidHeight(), ppe, null);
                g.lat = ppe.getLatitudeDeg();
                g.lon = ppe.getLongitudeDeg();
                g.height = ppe.getAltitude();
                PhotoSketch.PhotoSketchParams psp = new PhotoSketch.PhotoSketchParams();
                psp.useUSBCamera = false;
                // The USB camera is used only when this controller check returns true.
                if (androidx.appcompat.app.ProgramHelpers.isR180Controller()) {
                    psp.useUSBCamera = true;
                }
                psp.callingActivity = this;
                
        	psp.ptName = PtName;
        	psp.ptCodeID = ptCodeID;
        	psp.ptCodeName = ptCodeName;
                psp.ptEast = p.getX();
                psp.ptNorth = p.getY();
                psp.ptElev = p.getZ();
                psp.ptLatitude = g.lat;
                psp.ptLongitude = g.lon;
                psp.ptGPSAltitude = g.height;
                psp.photoNumber = 0;
                PhotoSketch.start(psp);
            }
            break;
            
        case R.id.button_ok:
            {
                // First step of a two-step OK: start recording with the entered height, then
                // relabel the button; the next press records the point.
                if (!bStartRecord) {
                    applyAntennaHeight();
                    session.startRecord();
                    
                    // Relabels the button from the session's new state; in quick mode this call
                    // also records the point.
                    refreshButtonState();
                    bStartRecord = true;
                    return;
                }
                confirmAndRecordPoint();
            }
            break;
        case R.id.button_cancel:
            // Goes through the overridden finish below, which resets the session unless it is in
            // continuum mode.
            finish();
            break;
            
        default:
            super.onClick(v);
            break;
        }
    }
    
    /**
     * Builds the form from intent extras, survey mode and shared state, and ends with
     * refreshButtonState, which in quick mode records the point before the user can act.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_recordpoint_tps);
        
        Intent intent = getIntent();
        
        mbHidePointNameAndCode = intent.getBooleanExtra(intent_opt_hideptnameandcode_bool, false);
        mbHideAntennaHeight = intent.getBooleanExtra(intent_opt_hideantennaheight_bool, false);
        
        mCodeLibraryItem = CodeLibraryManager.getInstance().getCurrentItem();
        
        RecordSession session = RecordSessionHolder.getCurrent();
        
        // Example: in a non-quick survey mode with flgNoConfirmationGUI true, mbQuickMode becomes
        // true and both hide flags become true; in quick survey mode all three are false.
        if (SurveyManager.getInstance().getMode().isQuick()) {
            
            mbQuickMode = false;
            
            mbHidePointNameAndCode = false;
            mbHideAntennaHeight = false;
        } else {
            // A null store condition counts as wanting confirmation, so the form stays
            // interactive.
            mbQuickMode = (session.recordStoreCondition != null) && session.recordStoreCondition.flgNoConfirmationGUI;
            
            if (mbQuickMode) {
                mbHidePointNameAndCode = true;
                mbHideAntennaHeight = true;
            }
        }
        
        setOnClickListenerToThis(new int[] {R.id.button_ok});
        
        // The button starts as Stop; refreshButtonState at the end sets the label that matches the
        // session state.
        setButtonData(R.id.button_ok, R.string.button_stop, R.drawable.svg_stop);
        
        setOnClickListenerToThis(new int[] {R.id.button_cancel});
        
        setOnClickListenerToThis(new int[] {R.id.btn_open_codeinput});
        
        RecordSessionHolder.getCurrent();
        
        String PtName = PointRecordState.getInstance().getPointName();
        String codeId = "";
        String codeName = "";
        
        PointCodeInfo codeInfo = PointRecordState.getInstance().getCodeInfo();
        codeId = codeInfo.getCodeId();
        codeName = codeInfo.getCodeName();
        
        setEditTextText(R.id.editText_name, PtName);
        
        // The watchers are removed while the fields are filled, so setting the code id cannot
        // write it back together with the stale text still in the name field.
        removeCodeTextWatchers();
        setEditTextText(R.id.ed_code, codeId);
        setEditTextText(R.id.ed_codename, codeName);
        addCodeTextWatchers();
        
        // The name row hides with the flag; otherwise focus starts on the code field.
        if (mbHidePointNameAndCode) {
            setVisibility(R.id.layout_ptname, View.GONE);
        } else {
            SetFocusTo(R.id.ed_code);
        }
        
        setTextViewFocus(R.id.editText_name);
        if (mbHidePointNameAndCode) {
            setVisibility(R.id.layout_ptcode, View.GONE);
        }
        
        // TsConfig keeps a separate target height per target kind, so the prism flag picks the
        // value shown; applyAntennaHeight writes back to the same slot.
        boolean prism = TSDataStore.getInstance().getTargetType().isPrism();
        TsConfig tc = TsConfig.getInstance();
        double height = tc.getTargetHeight(prism);
        
        EditText editText = (EditText) this.findViewById(R.id.editText_height);
        String s = UnitUtils.formatWithOptions(height, 3, false);
        editText.setText(s);
        
        if (mbHideAntennaHeight) {
            setVisibility(R.id.layout_antheight, View.GONE);
        }
        
        // The photo button is hidden in auto-record quick mode, in demo or trial builds, or when
        // the feature check is true; only otherwise does it get a listener.
        if (mbQuickMode || BaseUtils.isDemoMode() || BaseUtils.isTrialVersion()
            || BaseUtils.isFeatureAvailable(4)) {
            setButtonVisibility(R.id.btn_photoandsketch, View.GONE);
        } else {
            setOnClickListenerToThis(new int[]{R.id.btn_photoandsketch});// photo and sketch board
        }
        mViewPager = (ViewPager) findViewById(R.id.myViewPager1);
        List<Fragment> listfragment = new ArrayList<Fragment>();
        
        // The adapter gets exactly one page, so each later loop over getCount touches only this
        // fragment.
        listfragment.add(new TpsPageFragment());
        
        PointRecordMode pr_mode = session.getMode();
        
        mFragmentsAdapter = new FragmentsAdapter(getSupportFragmentManager(), listfragment);
        mViewPager.removeAllViews();
        mViewPager.setAdapter(mFragmentsAdapter);
        mViewPager.setCurrentItem(mnCurShowPager);
        
        // Header text follows the session's record mode; any mode not listed keeps the layout's
        // default header.
        switch (pr_mode) {
        case POINT_RECORD_MODE_LANDFORM: // topo point
            setTextViewText(R.id.header_text_view, getString(R.string.string_topo_point));
            break;
            
        case POINT_RECORD_MODE_LANDFORM_AUX: // auxiliary topo point
            setTextViewText(R.id.header_text_view, getString(R.string.string_topo_point_aux));
            break;
            
        case POINT_RECORD_MODE_CONTINUUM: // auto point
            setTextViewText(R.id.header_text_view, getString(R.string.string_auto_point));
            break;
            
        case POINT_RECORD_MODE_QUICK: // quick point
            setTextViewText(R.id.header_text_view, getString(R.string.string_quick_point));
            break;
            
        default:
            break;
        }
        
        String strMsg = getString(R.string.string_collecting);
        
        // While the session is not recording, the status shows the collected count over one, for
        // example "<1/1> " followed by the collected string; otherwise it shows the collecting
        // text.
        if (session.recordModeState == StoreRecordMode.STORERECORD_MODE_NULL) {
            int nCollected = session.getCollectedCount();
            strMsg = "<" + nCollected + "/" + 1 + "> " + getString(R.string.string_collected);
        }
        
        for (int i = 0; i < mFragmentsAdapter.getCount(); i++) {
            PointPage onePage = mFragmentsAdapter.getItem(i);
            TPSData pd = session.getAveragePositionData();
            // Pages are filled only when the session already has averaged data; otherwise they
            // wait for the first TsEvent.
            if (pd != null) {
                onePage.setData(pd);
                onePage.setStatus(strMsg);
            }
        }
        
        refreshButtonState();
    }
    
    /**
     * Shows Stop with the stop icon while the session's record state is not NULL, and OK
     * otherwise. In quick mode each call also runs confirmAndRecordPoint, so onCreate, button
     * presses and some events trigger recording.
     */
    public void refreshButtonState() {
        boolean recording;
        
        recording = RecordSessionHolder.getCurrent().recordModeState != StoreRecordMode.STORERECORD_MODE_NULL;
        
        setButtonData(R.id.button_ok,
                      recording ? R.string.button_stop : R.string.button_ok,
                      recording ? R.drawable.svg_stop : R.drawable.svg_ok);
        
        if (mbQuickMode) {
            confirmAndRecordPoint();
        }
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }

    /**
     * Copies edits of the code id field into the shared PointCodeInfo: the id is taken untrimmed
     * from the edited text, and the name is taken trimmed from the other field.
     */
    private final TextWatcher mCodeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            try {
                String codeid = s.toString();
                String codename = getEditTextText(R.id.ed_codename, "").trim();
                
                PointCodeInfo ci = PointRecordState.getInstance().getCodeInfo();
                ci.setCodeId(codeid);
                ci.setCodeName(codename);
            } catch (Exception e) {
            }
        }
    };
    
    /**
     * Mirror of mCodeTextWatcher for the code name field: the name is taken untrimmed from the
     * edit, and the id is taken trimmed from the code field.
     */
    private final TextWatcher mCodeNameTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            try {
                String codeid = getEditTextText(R.id.ed_code, "").trim();
                String codename = s.toString();
                
                PointCodeInfo ci = PointRecordState.getInstance().getCodeInfo();
                ci.setCodeId(codeid);
                ci.setCodeName(codename);
            } catch (Exception e) {
            }
        }
    };
    
    /**
     * Called before programmatic changes to the code fields, and paired with addCodeTextWatchers
     * afterwards.
     */
    public void removeCodeTextWatchers() {
        RemoveEditTextChangeListener(R.id.ed_code, mCodeTextWatcher);
        RemoveEditTextChangeListener(R.id.ed_codename, mCodeNameTextWatcher);
    }
    
    public void addCodeTextWatchers() {
        AddEditTextChangeListener(R.id.ed_code, mCodeTextWatcher);
        AddEditTextChangeListener(R.id.ed_codename, mCodeNameTextWatcher);
    }
    
    /**
     * Runs before a recording starts and again in recordPoint, so the typed height reaches
     * TsConfig before saveToGisAttributes reads it back.
     */
    public boolean applyAntennaHeight() {
        boolean prism = TSDataStore.getInstance().getTargetType().isPrism();
        
        EditText editText = (EditText) this.findViewById(R.id.editText_height);
        
        String strTargetHeight = editText.getText().toString();
        double targetHeight = UnitUtils.parseSpecialValue(strTargetHeight);
        
        TsConfig tc = TsConfig.getInstance();
        // Only the target height for the current target type is set, and the config is written
        // to TS.cfg in the project directory. Always returns true.
        tc.setTargetHeight(targetHeight, prism);
        
        // The name is appended with no separator, so the project directory string is expected to
        // end with one.
        String cfgFileName = ProjectManager.getInstance().getProjectDir() + "TS.cfg";
        
        tc.save(cfgFileName);
        
        return true;
    }
    
    /**
     * The latest event data, or the fallback chosen by the photo button; it supplies the photo's
     * coordinates.
     */
    private TPSData mPositionData = null;
    private XyhEpochCoord mAvgCoord = new XyhEpochCoord();
    /**
     * Takes the point name from PointRecordState in quick mode, where the fields may be hidden, or
     * from the trimmed name field otherwise. An empty name only shows a toast. A name already in
     * the point table asks before overwriting, and answering no leaves the form open.
     */
    public void confirmAndRecordPoint() {
        RecordSessionHolder.getCurrent();
        
        String PtName;
        
        if (mbQuickMode) {
            PtName = PointRecordState.getInstance().getPointName();
        } else {
            PtName = getTextViewString(R.id.editText_name).trim();
        }
        
        if (PtName.isEmpty()) {
            makeTextString(R.string.toast_point_name_null, false);
            return;
        }
        
        // Checks the name against the point table of the open project database.
        boolean bUsedAlreadyExist = PointTable.existsPointName(
            DbFileManager.getInstance().getDatabase(), PtName);
        
        if (bUsedAlreadyExist) {
            final String sName2 = PtName;
            DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button records, with overwrite enabled; the negative
                    // button just closes the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        recordPoint(sName2, true);
                    }
                }
            };
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.query_usepointnamealreadyused_title);
            builder.setMessage(R.string.query_usepointnamealreadyused_msg);
            builder.setPositiveButton(R.string.button_yes, dialogClick);
            builder.setNegativeButton(R.string.button_no, dialogClick);
            builder.show();
            
            return;
        }
        
        recordPoint(PtName, false);
    }
    
    /**
     * Holds the session's lock so the checks and saves run together against other code that locks
     * the same session. In the continue-start state it clears measurements and resets without
     * saving. With no averaged data it clears and closes. Otherwise it stores the name, applies
     * the height and saves.
     */
    public void recordPoint(String ptName, boolean overWrite) {
        RecordSession session = RecordSessionHolder.getCurrent();
        synchronized (session) {
            if (session.recordModeState == StoreRecordMode.STORERECORD_MODE_CONTINUE_START) {
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                session.reset();
                return;
            }
            
            boolean bData = session.mAveragePositionData != null;
            if (!bData) {
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                // super.finish skips this class's finish override, so the session is not reset on
                // this path.
                super.finish();
                return;
            }
            
            PointRecordState.getInstance().setPointName(ptName, overWrite);
            // The name is read back after setPointName, so an empty stored name stops recording
            // here.
            if (PointRecordState.getInstance().getPointName().isEmpty()) {
                makeTextString(R.string.toast_point_name_null, false);
                return;
            }
            
            applyAntennaHeight();
            
            saveToGisAttributes();
        }
    }
    
    /**
     * Handles only the GIS attribute request. On OK, the id from saveRecordId becomes both the
     * attribute entity id and the "sqlPointID" result extra. Every outcome clears measurements,
     * stops the MeasurementSink and closes without the session reset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
        case REQCODE_ENTERGISATTRIBUTESFORPOINT:
            {
                GisAttributesOptions gisOptions = (GisAttributesOptions)ComponentRegistry.getInstance().getComponent("GISAttributesOptionRec");
                
                if (resultCode == Activity.RESULT_OK) {
                    RecordSession session = RecordSessionHolder.getCurrent();
                    long lSqlID = session.saveRecordId();
                    
                    // Attributes are stored only when GIS is enabled, the result intent is
                    // present, the id is not negative, and options are registered under
                    // "GISAttributesOptionRec".
                    if (BaseUtils.isGisEnabled() && (data != null) && lSqlID >= 0) {
                        if (gisOptions != null) {
                            gisOptions.entityID = lSqlID;
                            PointAttributeStore.storePointAttributes(gisOptions, false);
                        }
                    }
                    
                    Intent intent = new Intent();
                    intent.putExtra("sqlPointID", lSqlID);
                    
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                
                
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                
                MeasurementSink.getInstance().stop();
                
                super.finish();
                
            }
            break;
            
        default:
            break;
        }
    }

    /**
     * Saves the session's averaged point. If the configured target height is a number and differs
     * from the record's "dbl.tgthgt", it writes the new value and rewrites the record first.
     * Example: config 1.5 against a stored 1.45 stores 1.5, while equal values skip the write.
     * Then it either finishes or opens the GIS attribute screen.
     */
    public void saveToGisAttributes() {
        if (bOnButton) {
            return;
        }
        bOnButton = true;
        RecordSession session = RecordSessionHolder.getCurrent();
        
        TPSData data = session.getAveragePositionData();
        
        if (data == null) {
            makeTextString("Internal error: TS data is not valid", false);
            return;
        }
        
        boolean prism = TSDataStore.getInstance().getTargetType().isPrism();
        
        TsConfig tc = TsConfig.getInstance();
        
        double targetHeight = tc.getTargetHeight(prism);
        
        if (!Double.isNaN(targetHeight)) {
            if (targetHeight != data.getDouble("dbl.tgthgt", 0)) {
                data.put("dbl.tgthgt", targetHeight);
                TsRecordWriter.save(data, false);
            }
        }
        
        boolean gisEnabled;
        
        // The GIS path needs GIS enabled for the app, the project manager enabled, and a project
        // type of -1 or 1; any other type stores coordinates only.
        if (BaseUtils.isGisEnabled()) {
            ProjectManager pm = ProjectManager.getInstance();
            gisEnabled = pm.isEnabled();
        
            if (gisEnabled) {
                DbFileManager dbm = DbFileManager.getInstance();
                int projectType = dbm.getProjectType();
                if ((projectType == -1)
                    || (projectType == 1)) {
                	gisEnabled = true;
                } else {
            	    gisEnabled = false;
                }
                
            }
        } else {
            gisEnabled = false;
        }

        // With no attribute step, the result is OK with no intent data, so callers get no
        // "sqlPointID" on this path.
        if (!gisEnabled) {
            // no attributes, simply store coordinates
            session.saveRecordId();

            setResult(Activity.RESULT_OK);

            TSDataStore.getInstance().ClearMeasurementData(true, true);

            super.finish();

            return;
        }

       // The record is saved first so its SQL id can be handed to the attribute screen.
       long lSqlID = session.saveRecordId();

       // A missing target key reads as 0; Point3D takes east, north and elevation in that order.
       Point3D pt = new Point3D(data.getDouble("dbl.tgt.e", 0),
                                data.getDouble("dbl.tgt.n", 0),
                                data.getDouble("dbl.tgt.z", 0));

       double geoidHeight = DefaultValues.getDefaultGeoidHeight();
       ObjectPoolEntry ppe = new ObjectPoolEntry();
       
       // Same north-first argument order as the photo path; ppe receives the geographic
       // coordinates.
       CoordinateSystemManager.getInstance().convertXyhToBlh(pt.getY(), pt.getX(), pt.getZ(),
		  geoidHeight, ppe, null);

       GisEntityAttributes gisAttributes = new GisEntityAttributes();
       
       // Name and code come from the stored record data, not from the edit fields.
       gisAttributes.entityName = data.getString("str.pointname", "");
       gisAttributes.entityCodeID = data.getString("str.pointcodeid", "");
       gisAttributes.entityCodeName = data.getString("str.pointcodename", "");
       
       gisAttributes.entityNorth = pt.getY();
       gisAttributes.entityEast = pt.getX();
       gisAttributes.entityElevation = pt.getZ();
       
       gisAttributes.entityGPSLatitudeDeg = ppe.getLatitudeDeg();
       gisAttributes.entityGPSLongitudeDeg = ppe.getLongitudeDeg();
       gisAttributes.entityGPSAltitude = ppe.getAltitude();
       gisAttributes.entityGPSHDOP = 0;
       gisAttributes.entityGPSVDOP = 0;
       gisAttributes.entityGPSPDOP = 0;
       gisAttributes.entityGPSGDOP = 0;
       gisAttributes.entityGPSTDOP = 0;

       EnterGISAttributesActivity.StartResult result =
               EnterGISAttributesActivity.startGisAttributes(this, REQCODE_ENTERGISATTRIBUTESFORPOINT,
                                                             GeometryType.Point, lSqlID, gisAttributes);
       // Only a started attribute screen leads to onActivityResult, where the activity closes; any
       // other outcome is left to handleStartFailure.
       if (result != EnterGISAttributesActivity.StartResult.ActivityStarted) {
           EnterGISAttributesActivity.handleStartFailure(this, result);
       }
       TSDataStore.getInstance().ClearMeasurementData(true, true);
    }

    // tps event
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TsEvent tsEvent) {
		// EventBus delivers these on the main thread, so the page and button are updated directly.
		// Type 3 shows the message and refreshes the button. Every other type stores the event
		// data and pushes it to the page, and type 2 also refreshes the button.
		if (tsEvent == null)
			return;
        RecordSessionHolder.getCurrent();

		int type = tsEvent.getType();
		
		if (type == 3) {
	        Toast.makeText(this, tsEvent.getMessage(), Toast.LENGTH_SHORT).show();
			
			refreshButtonState();
		}
		// handle tps event
		else {
            mPositionData = tsEvent.getData().Clone();

			String strMsg = tsEvent.getMessage();

            for(int i=0;i<mFragmentsAdapter.getCount();i++) {
                PointPage onePage = mFragmentsAdapter.getItem(i);
                onePage.setData(mPositionData);
                // A null message leaves the page's previous status text in place.
                if (strMsg != null) {
                    onePage.setStatus(strMsg);
                }
            }
			
			// Because refreshButtonState records in quick mode, a type 2 event can store the point
			// automatically there.
			if (tsEvent.getType() == 2) {
				refreshButtonState();
            }
        }
	}

    @Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> calledByClassID) {
        // Answers false for every caller class.
        return false;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The key is translated through the shortcut configuration before it is compared. Each
        // configured shortcut records only when the session is in the matching mode; a match in
        // any other mode falls through to the base class. Keys 220 and 142 record in any mode.
        keyCode = ShortcutKeysConfigActivity.translateKey(keyCode, event);
        
        RecordSession session = RecordSessionHolder.getCurrent();
        if (ConfigManager.getInstance().getShortcutKeys().getKeyLandform()==keyCode) {
            if (session.getMode()==PointRecordMode.POINT_RECORD_MODE_LANDFORM) {
                this.confirmAndRecordPoint();
                return true;
            }
        }else if (ConfigManager.getInstance().getShortcutKeys().getKeyContinuum()==keyCode) {
            if (session.getMode()==PointRecordMode.POINT_RECORD_MODE_CONTINUUM) {
                this.confirmAndRecordPoint();
                return true;
            }
        }else if (ConfigManager.getInstance().getShortcutKeys().getKeyControl()==keyCode) {
            if (session.getMode()==PointRecordMode.POINT_RECORD_MODE_CONTROL) {
                this.confirmAndRecordPoint();
                return true;
            }
        }else if (keyCode==220||keyCode==142) {
            this.confirmAndRecordPoint();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every close through this method clears measurement data, and resets the session only outside
     * continuum mode, so a continuum session keeps its state after this screen closes.
     */
    @Override
    public void finish() {
        RecordSession session = RecordSessionHolder.getCurrent();
        if(PointRecordMode.POINT_RECORD_MODE_CONTINUUM != session.getMode()){
            session.reset();
        }
        TSDataStore.getInstance().ClearMeasurementData(true, true);
        super.finish();
    }
}
