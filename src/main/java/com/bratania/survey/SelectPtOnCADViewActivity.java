/*
 * Shows the project map and CAD drawing so the user can pick either one survey point or one
 * drawing entity, and returns the choice to the caller as an activity result. The static launchers
 * write Intent extras (mode, title, hide-list and staked-point flags). InitUIEx reads those extras
 * into fields and wires the buttons and the draw panel's single-click mode. Each new selection,
 * whether it comes from a map tap (onEntitySelectionChanged), a search (onPointListResult) or the
 * point list button, is stored in mPtSelectionData or mEntitySelectionData and then shown by
 * updateSelectionLabel. The OK button turns the stored selection into the result, and finish saves
 * the map view state before releasing it.
 */
package com.bratania.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratania.App;
import com.bratania.CAD.ActivityNewCAD;
import com.bratania.base.AppConfig;
import com.bratania.base.DrawOptionSet;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.StaticOptions;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.MapConfig;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.bounds.BoundsHolder;
import com.bratania.cubebasedefs.bounds.BoundsType;
import com.bratania.cubebasedefs.layer.LayerElement;
import com.bratania.cubebasedefs.layer.LayerElement.ElementKind;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadElement;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.device.data.ts.events.TsEvent;
import com.bratania.layer.EntityDataType;
import com.bratania.layer.EntityIdentifier;
import com.bratania.layer.LayerConfigManager;
import com.bratania.layer.LayerManager;
import com.bratania.layer.LayerSelector;
import com.bratania.mapview.MapViewManager;
import com.bratania.project.ActiveProject;
import com.bratania.project.ProjectManager;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.SqlHelper;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.survey.compass.SimpleCompass;
import com.bratania.survey.mainsurveyactivityclickers.CadElementTapClicker;
import com.bratania.survey.mainsurveyactivityclickers.CompassClicker;
import com.bratania.survey.mainsurveyactivityclickers.OtherButtonsClicker;
import com.bratania.survey.mainsurveyactivityclickers.PointListClicker;
import com.bratania.survey.mainsurveyactivityclickers.SelPtFromCadClicker;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPtOnCADViewActivity extends BaseSurveyActivity {

	/**
	 * Request codes for child screens. REQCODE_RECORDSCREENPT is used by recordPoint and
	 * REQCODE_SELECTPTFROMLISTOFFOUNDPTS by onPointListResult.
	 */
	private static final int REQCODE_PTLIBRARY=10000;
	private static final int REQCODE_RECORDSCREENPT=6;
	private static final int REQCODE_SELLAYERELEMENT=5;
	private static final int REQCODE_SELECTPTFROMLISTOFFOUNDPTS=10002;
	
	/**
	 * Extra keys shared by the static launchers and InitUIEx, so both sides must use the same
	 * strings. HIDEPTLIST and STKPT_SELECTABLE are int flags: 0 means false and any other value
	 * means true.
	 */
	private static final String INTENT_PARAM_EXTRA_MODE = "Mode";
	private static final String INTENT_PARAM_EXTRA_TITLE = "Title";
	private static final String INTENT_PARAM_EXTRA_HIDEPTLIST = "HidePtList";
	private static final String INTENT_PARAM_EXTRA_STKPT_SELECTABLE = "StkPtSelectable";
	
	/**
	 * Values of the Mode extra. PTONLY and STAKEDONLY both give point mode, and STAKEDONLY also
	 * limits the drawn points to stake-out ones. Any other value, such as CADELEMS, gives entity
	 * mode.
	 */
	private static final int INTENT_PARAM_EXTRA_MODE_VAL_PTONLY=0;
	private static final int INTENT_PARAM_EXTRA_MODE_VAL_CADELEMS=1;
	private static final int INTENT_PARAM_EXTRA_MODE_VAL_STAKEDONLY=2;

	/**
	 * Int flags read only in entity mode. Each nonzero value enables one element kind in
	 * onEntitySelectionChanged. A missing extra reads as 0, so with no flags set every entity is
	 * rejected.
	 */
	private static final String INTENT_PARAM_EXTRA_ALLOWLINES = "AllowLines";
	private static final String INTENT_PARAM_EXTRA_ALLOWOPENPLINES = "AllowOpenPlines";
	private static final String INTENT_PARAM_EXTRA_ALLOWCLOSEDPLINES = "AllowClosedPlines";
	private static final String INTENT_PARAM_EXTRA_ALLOWARCS = "AllowArcs";
	private static final String INTENT_PARAM_EXTRA_ALLOWCIRCLES = "AllowCircles";
	private static final String INTENT_PARAM_EXTRA_ALLOWTEXTS = "AllowTexts";

	/**
	 * True for point picking, false for entity picking. It is set once in InitUIEx and decides
	 * which selection field feeds the label and the OK result.
	 */
	private boolean mIsSelPtsMode;
	private boolean mHidePtList;
	private String mActivityTitle;

	/**
	 * When false in stake-out mode, updateSelectionLabel drops a selected point whose record is a
	 * stakeout-created point. The initial true is overwritten in InitUIEx, and a missing extra
	 * there gives false.
	 */
	private boolean mIsStakedOutSelectable=true;
	
	//specific points
    TextView tvTitle;
    TextView tvSelItemName;
    TextView tvSelItemNameLabel;

	/**
	 * Clicker helpers released in releaseClickers, which null-checks each one because any of them
	 * may be unset.
	 */
	SelPtFromCadClicker m_clklst_selptfromcad;
	CadElementTapClicker m_clklst_btn_choose_cadelementbytap;
	OtherButtonsClicker m_clklst_otherbuttons;

	/**
	 * Current point selection, held as an Intent whose extras (str_point_name, dbl_point_east,
	 * dbl_point_north, dbl_point_orthoelev, lng_point_id) become the OK result unchanged. Null
	 * means no point is selected.
	 */
	protected Intent mPtSelectionData = null;
	/**
	 * Entity picked on the map in entity mode. It is stored only after passing the kind and vertex
	 * checks in onEntitySelectionChanged.
	 */
	protected EntityIdentifier mEntitySelectionData = null;
	protected boolean mAllowLines=false;
	protected boolean mAllowOpenPlines=false;
	protected boolean mAllowClosedPlines=false;
	protected boolean mAllowArcs=false;
	protected boolean mAllowCircles=false;
	protected boolean mAllowTriangles=false;
	protected boolean mAllowTINs=false;
	protected boolean mAllowTexts=false;

	/**
	 * Caller options for startFromActivity. A null title is sent as "", and InitUIEx replaces an
	 * empty title with a default that depends on the mode.
	 */
	public static final class CadSelectOptions{
		public String  title=null;
		public boolean hidePtList=false;
		public boolean isCubeSP_Stkpt_selectable = true;
	}
	
	/**
	 * Starts point mode with an empty title, the point list visible and staked points selectable.
	 * The result arrives in the fragment's onActivityResult under theReqCode.
	 */
	public static void startFromFragment(Fragment frg, int theReqCode) {
		Intent intent = new Intent(frg.getActivity(), SelectPtOnCADViewActivity.class);
		intent.putExtra(INTENT_PARAM_EXTRA_MODE, INTENT_PARAM_EXTRA_MODE_VAL_PTONLY);
		intent.putExtra(INTENT_PARAM_EXTRA_TITLE, "");
		intent.putExtra(INTENT_PARAM_EXTRA_HIDEPTLIST, 0);
		intent.putExtra(INTENT_PARAM_EXTRA_STKPT_SELECTABLE,1);
		frg.startActivityForResult(intent, theReqCode);
	}

	/**
	 * Null opts are replaced by defaults, so every extra is always written. With a null handler
	 * the result goes to the activity's own onActivityResult; otherwise it is routed to the
	 * handler.
	 */
	static public void startFromActivity(GeoBaseActivity act, int theReqCode, CadSelectOptions opts, ActivityResultHandler handler){
		Intent intent=new Intent(act, SelectPtOnCADViewActivity.class);
		if(opts==null) opts=new CadSelectOptions();//opts now are guaranteed non-null.
		
		intent.putExtra(INTENT_PARAM_EXTRA_MODE, INTENT_PARAM_EXTRA_MODE_VAL_PTONLY);
		intent.putExtra(INTENT_PARAM_EXTRA_TITLE, opts.title==null?"":opts.title);
		intent.putExtra(INTENT_PARAM_EXTRA_HIDEPTLIST, opts.hidePtList?1:0);
		intent.putExtra(INTENT_PARAM_EXTRA_STKPT_SELECTABLE,opts.isCubeSP_Stkpt_selectable?1:0);

		if(handler==null){
			act.startActivityForResult(intent, theReqCode);
		}
		else {
			act.startActivityForResultWithHandler(intent, theReqCode, handler);
		}
	}
	
	/** The other name of startFromActivity. */
	public static void startForPointSelection(GeoBaseActivity act, int theReqCode, CadSelectOptions opts, ActivityResultHandler handler){
		startFromActivity(act, theReqCode, opts, handler);
	}

	/** Options of startForResult: hidePtList hides the point list button. */
	public static final class PickParams{
		public boolean hidePtList=false;
	}

	/** Starts the point pick with the handler told the result (startFromActivity with default options). */
	public static void startForResult(GeoBaseActivity act, int theReqCode, PickParams params, ActivityResultListener handler){
		// Builds the same extras as startFromActivity but accepts an ActivityResultListener. Only
		// hidePtList comes from params: the title is always empty and staked points stay
		// selectable through the option's default of true.
		CadSelectOptions opts=new CadSelectOptions();
		if(params!=null) opts.hidePtList=params.hidePtList;
		Intent intent=new Intent(act, SelectPtOnCADViewActivity.class);
		intent.putExtra(INTENT_PARAM_EXTRA_MODE, INTENT_PARAM_EXTRA_MODE_VAL_PTONLY);
		intent.putExtra(INTENT_PARAM_EXTRA_TITLE, "");
		intent.putExtra(INTENT_PARAM_EXTRA_HIDEPTLIST, opts.hidePtList?1:0);
		intent.putExtra(INTENT_PARAM_EXTRA_STKPT_SELECTABLE,opts.isCubeSP_Stkpt_selectable?1:0);
		if(handler==null){
			act.startActivityForResult(intent, theReqCode);
		}
		else {
			act.startActivityForResultWithHandler(intent, theReqCode, handler);
		}
	}

	@Override
	public final void initMapModeButtons(){
		// This screen registers a single map mode button.
		setMapModeButtons(new int[] {R.id.btnMapMode });
	}

	@Override
	public final void recordPoint(PointRecord newpt) {
		// Sends the point's name, code and coordinates to ScreenRecordPointActivity under
		// REQCODE_RECORDSCREENPT. The elevation uses the same dbl_point_orthoelev key that
		// updateSelectionLabel reads.
		Intent intent = new Intent();
		intent.putExtra("str_point_name", newpt.strName);
		intent.putExtra("str_point_codeid", newpt.strCodeID);
		intent.putExtra("str_point_codename", newpt.strCodeName);
		intent.putExtra("dbl_point_north", newpt.north);
		intent.putExtra("dbl_point_east", newpt.east);
		intent.putExtra("dbl_point_orthoelev", newpt.elev);

		intent.setClass(this/*Activity*/, ScreenRecordPointActivity.class/*ToActivity*/);
		startActivityForResult(intent, REQCODE_RECORDSCREENPT);
	}

	/**
	 * Called after every selection change. It clears the old highlight, may drop a stake-out point
	 * selection, then rebuilds the label text and the highlight from whichever selection field
	 * matches the mode.
	 */
	public final void updateSelectionLabel() {
		/**
		 * Clear previous selection from map panel
		 */
		mDrawPanelView.clearHighlight();
		
		/**
		 * Update selected information
		 */
		if(mPtSelectionData!=null){
			// The point selection may be dropped before it is shown. This happens only in
			// stake-out mode with staked points unselectable, and only when the selected point is
			// a staked-out one (a point created by stakeout).
			final long selPtID=mPtSelectionData.getLongExtra("lng_point_id", -1);
			// True means the selection must be dropped. The query matches the selected ID together
			// with the stakeout point type, so any returned row marks a staked-out point. For ID
			// 15 the filter reads " and P.ID = 15 and P.PointType = ..." with the type's asInt
			// value. If the query returns false, the selection is kept.
			boolean fRefreshPtSelection;
			// staked-out points may be excluded from the selection
			if(AppConfig.isStakeOutMode() && !this.mIsStakedOutSelectable){
				final DbConnection connection=DataManager.getInstance().getConnection();
				final ArrayList<PointRecord> ptLst=new ArrayList<PointRecord>();
				fRefreshPtSelection=SqlHelper.queryPoints(connection, null, StringFormatter.format(Locale.ENGLISH, " and P.ID = %s and P.PointType = %d;", selPtID, PointType.POINT_TYPE_CREATEDBYSTAKEOUT.asInt()), ptLst) && ptLst.size()>0;
			}
			else{
				fRefreshPtSelection=false;
			}
			if(fRefreshPtSelection){
				mPtSelectionData=null;
			}
		}
		
		// Stays empty when nothing is selected, so the label is cleared as well.
		String strItemName = "";
		if(mIsSelPtsMode) {
			if(mPtSelectionData != null) {
				strItemName = mPtSelectionData.getStringExtra("str_point_name");
				
				/**
				 * Put highlight in the map view
				 */
				final Point3D pt3D = new Point3D();
				// Missing coordinate extras default to NaN, and the highlight is set only when
				// isValid3D accepts the point.
				pt3D.setX(mPtSelectionData.getDoubleExtra("dbl_point_east", Double.NaN));
				pt3D.setY(mPtSelectionData.getDoubleExtra("dbl_point_north", Double.NaN));
				pt3D.setZ(mPtSelectionData.getDoubleExtra("dbl_point_orthoelev", Double.NaN));
				if(pt3D.isValid3D()) {
					mDrawPanelView.setHighlight(pt3D);
				}
			}			
			tvSelItemName.setText(strItemName);
		}

		else {
			if(mEntitySelectionData != null) {
				// Builds the label from the entity ids: DXF entity 12 with record 345 shows
				// "DXF(12,345)", while a CAD entity shows only the record as "CAD(@345)". DWG and
				// DXF highlight LayerManager's current selection as a DXFEntity, SHP gets a label
				// only, and CAD looks the entity up in the project CAD data.
				switch(mEntitySelectionData.nDataType) {
				case ldtDWG:
					strItemName = StringFormatter.format(Locale.ENGLISH, "DWG(%d,%d)", mEntitySelectionData.mapSel.idOfEntity, mEntitySelectionData.lng_idOfRecord);
					
					/**
					 * Put highlight in the map view
					 */
					final Object wLayerElement = LayerManager.getInstance().getSelected();
					// getSelected returns an Object, so the highlight is set only when it is a
					// LayerElement. invalidate then redraws the panel with the new highlight.
					if(wLayerElement instanceof LayerElement) {
						final LayerElement le=(LayerElement)wLayerElement;
						final HighlightElement highlight=new HighlightElement();
						mDrawPanelView.mHighlightElement=highlight;
						highlight.elementType=HighlightElementType.DXFEntity;
						highlight.element=le;
						mDrawPanelView.invalidate();
					}
					break;
				case ldtDXF:
					strItemName = StringFormatter.format(Locale.ENGLISH, "DXF(%d,%d)", mEntitySelectionData.mapSel.idOfEntity, mEntitySelectionData.lng_idOfRecord);
					
					/**
					 * Put highlight in the map view
					 */
					final Object lElement = LayerManager.getInstance().getSelected();
					if(lElement instanceof LayerElement) {
						final LayerElement le=(LayerElement)lElement;
						final HighlightElement highlight=new HighlightElement();
						mDrawPanelView.mHighlightElement=highlight;
						highlight.elementType=HighlightElementType.DXFEntity;
						highlight.element=le;
						mDrawPanelView.invalidate();
					}
					break;
				case ldtSHP:
					strItemName = StringFormatter.format(Locale.ENGLISH, "SHP(%d,%d)", mEntitySelectionData.mapSel.idOfEntity, mEntitySelectionData.lng_idOfRecord);
					break;
				case ldtCAD:
					strItemName = StringFormatter.format(Locale.ENGLISH, "CAD(@%d)", mEntitySelectionData.lng_idOfRecord);
					
					/**
					 * Put highlight in the map view
					 */
					final CADProjectData cData = getActiveProjectDataSource().getCadProjectData();
					// When the CAD data or the entity is missing, the label is still shown but
					// nothing is highlighted.
					if(cData != null){
						final CadEntity cElement = cData.getEntity(mEntitySelectionData.lng_idOfRecord);
				        if(cElement != null) {
							final HighlightElement highlight=new HighlightElement();
							mDrawPanelView.mHighlightElement=highlight;
							highlight.elementType=HighlightElementType.CADEntity;
							highlight.element=cElement;
							mDrawPanelView.invalidate();
				        }
					}
					break;
				default:
					break;
				}
			}
			tvSelItemName.setText(strItemName);
		}
	}
	
	@Override
	public final void initDrawPanel(MapScreenConvert mapper) {
		// Binds the view3d view as the draw panel, gives it the map converter and sets its draw
		// options to the MainSurveyActivity mode.
		final DrawPanelViewBase drawPanelView=(DrawPanelViewBase)findViewById(R.id.view3d);
		mDrawPanelView = drawPanelView;
		
		mDrawPanelView.mManager.setMapScreenConvert(mapper);
        
		mDrawPanelView.getDrawOptionSet().setActivityMode(DrawOptionSet.ActivityType.MainSurveyActivity);
	}

	@Override
	public final boolean isMapTrackingEnabled(){
		return false;
	}

    
    /**
     * Static, so every instance of this activity shares it. InitStaticOptions creates it lazily on
     * the first call and returns early after that.
     */
    protected static StaticOptions mStaticOptions;
    
    @Override
    public final StaticOptions GetStaticOptions(){
        return mStaticOptions;
    }
        
    @Override
    public final void InitStaticOptions(){
        if(mStaticOptions!=null) return;        
        mStaticOptions=new SurveyStaticOptions();
        return;
    }	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		//subclass's resources
		super.mIDOfWantedSMC="pln.pcksmc";
		super.mContentViewId=R.layout.activity_selptoncadview;
		super.mScreenName="SelectPtOnCADActivity";
		
		super.onCreate(savedInstanceState);
	}
    
	@Override
	public final SurveyTool.ActionResult onPointListResult(ArrayList<PointRecord> thePtList){
		final SurveyTool.ActionResult rv=SurveyTool.ActionResult.ContinueWithTool;
		ActOnPtListActivity.setLastSearchResult(thePtList);
		final int numPtsFound=thePtList!=null ? thePtList.size() : 0;
		if(numPtsFound>0){//found point(s)
			if(numPtsFound==1){//found a single point. don't show point list, take it as the selection
				PointRecord foundpnt =thePtList.get(0);
				final Intent selectedPtDataIntent=ActOnPtListActivity.buildResultIntent(foundpnt/*PointRecord*/, "act_selptok");
				this.mPtSelectionData=selectedPtDataIntent;
				this.updateSelectionLabel();
			}
			else{//numPtsFound > 1: show point list 
		        Intent lst=new Intent(this,ActOnPtListActivity.class);
		        lst.putExtra("clearlistonreturn", true);
				lst.putExtra("act_singleptselect", true);
		        final ActivityResultHandler handler=new PointListResultHandler(this);
		        startActivityForResultWithHandler(lst, REQCODE_SELECTPTFROMLISTOFFOUNDPTS, handler);            
			}
		}
		else{//found 0 points
			mPtSelectionData=null;
			this.updateSelectionLabel();
			makeTextString(R.string.searchresult_nopoints, false);					
		}
		
		
		return rv;
	}

	@Override
	public final void InitUIEx(Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);
		// Defaults are set before the intent is read, so a null intent gives point mode, the
		// default title and a visible point list.
		mActivityTitle = "";
		mIsSelPtsMode = true;
		mHidePtList = false;
		
		Intent intent = getIntent();
		
		if(intent != null) {
			// Mode 2 fails the first comparison and passes the second, giving point mode. Mode 1
			// fails both, giving entity mode. A missing Mode reads as 0, giving point mode.
			mIsSelPtsMode = intent.getIntExtra(INTENT_PARAM_EXTRA_MODE, INTENT_PARAM_EXTRA_MODE_VAL_PTONLY) == INTENT_PARAM_EXTRA_MODE_VAL_PTONLY;
			mIsSelPtsMode |= intent.getIntExtra(INTENT_PARAM_EXTRA_MODE, INTENT_PARAM_EXTRA_MODE_VAL_PTONLY)==INTENT_PARAM_EXTRA_MODE_VAL_STAKEDONLY; 
			
			mActivityTitle = intent.getStringExtra(INTENT_PARAM_EXTRA_TITLE);
			if(mActivityTitle == null)
				mActivityTitle = "";
			
			mHidePtList = (intent.getIntExtra(INTENT_PARAM_EXTRA_HIDEPTLIST, 0) == 0) ? false : true;

			// A missing extra gives false, but every launcher in this class always writes it.
			this.mIsStakedOutSelectable = (intent.getIntExtra(INTENT_PARAM_EXTRA_STKPT_SELECTABLE, 0) == 0)?false:true;
		}
		
		// Entity mode always hides the point list button.
		mHidePtList |= !mIsSelPtsMode;
		
		// The allow flags are read only in entity mode, so in point mode they keep their false
		// defaults.
		if(!mIsSelPtsMode && intent!=null) {
			mAllowLines = intent.getIntExtra(INTENT_PARAM_EXTRA_ALLOWLINES, 0) == 0 ? false : true;
			mAllowOpenPlines = intent.getIntExtra(INTENT_PARAM_EXTRA_ALLOWOPENPLINES, 0) == 0 ? false : true;
			mAllowClosedPlines = intent.getIntExtra(INTENT_PARAM_EXTRA_ALLOWCLOSEDPLINES, 0) == 0 ? false : true;
			mAllowArcs = intent.getIntExtra(INTENT_PARAM_EXTRA_ALLOWARCS, 0) == 0 ? false : true;
			mAllowCircles = intent.getIntExtra(INTENT_PARAM_EXTRA_ALLOWCIRCLES, 0) == 0 ? false : true;
			mAllowTexts = intent.getIntExtra(INTENT_PARAM_EXTRA_ALLOWTEXTS, 0) == 0 ? false : true;
		}

		tvTitle = (TextView) findViewById(ch.leica.sdk.R.id.title);
		tvSelItemNameLabel = (TextView) findViewById(R.id.tvselitemname);
		tvSelItemName = (TextView) findViewById(R.id.tvselitemname2);
		if(this.mIsSelPtsMode) {
			tvSelItemNameLabel.setText(R.string.selectedpoint);
		}
		else {
			tvSelItemNameLabel.setText(R.string.selecteditem);
		}

		// An empty or missing title is replaced by the mode's default string.
		if(mActivityTitle.isEmpty()) {
			if(this.mIsSelPtsMode) {
				mActivityTitle = getString(R.string.cadviewtitle_selectapoint);
			}
			else {
				mActivityTitle = getString(R.string.cadviewtitle_selectanentity);
			}
		}
		
		tvTitle.setText(mActivityTitle);

		
		/**
		 * Modify layout to turn invisible point list
		 */
		if(mHidePtList) {
			setVisibility(R.id.btn_pointlist, View.GONE);
		}
		//////place project name to drawpanel/////////////
		{
			ActiveProject project = ProjectManager.getActive();
			// Shows the active project as "(name - description)".
			setTextViewText(R.id.title_project, StringFormatter.format("(%s - %s)",project.getName(),project.getDescription()));			
		}
		//////end of placing project name to drawpanel///
		//The buttons of the left and right bars
		ImageButton btn;
		
		btn=(ImageButton)findViewById(R.id.btnLeftBar);
		if(btn != null) {
			btn.setImageDrawable(safeGetDrawable(R.drawable.button_down1));
		}
		
		btn=(ImageButton)findViewById(R.id.btnRightBar);
		if(btn != null) {
			btn.setImageDrawable(safeGetDrawable(R.drawable.button_down1));
		}

		/**
		 * Set clickers
		 */

		if(!mHidePtList){
			// Added only while the point list is visible. The returned intent is cloned, so the
			// stored selection is a separate Intent object from the one delivered to the handler.
			this.setOnClickListener(R.id.btn_pointlist, new PointListClicker(this, true, PointSelectMode.SelectPtRetENZAndLLH, new ActivityResultHandler() {
				
				@Override
				public void onActivityResult(int resultCode, Intent intent) {
					if(resultCode == Activity.RESULT_OK && intent != null) {
						Intent selectedPtDataIntent=(Intent)intent.clone();							
						mPtSelectionData=selectedPtDataIntent;							
						updateSelectionLabel();
					}
				}
			}));
		}
				
		////fake pos////
		setOnClickListener(R.id.btn_setfakecurrpos_gps, this.m_clklst_otherbuttons=new OtherButtonsClicker(this));
		
		// Reuses the OtherButtonsClicker created for the GPS button; keeping it in
		// m_clklst_otherbuttons lets releaseClickers release it.
		setOnClickListener(R.id.btn_setfakecurrpos_ts, this.m_clklst_otherbuttons);
		////////////
		if(AppConfig.isFeatureEnabled(6)) {
			// The point-name options button is wired when feature 6 is enabled or in stake-out
			// mode, and hidden otherwise.
			setOnClickListener(R.id.btn_showptnamesopts, this.m_clklst_otherbuttons);
			setOnLongClickListener(R.id.btn_showptnamesopts, this.m_clklst_otherbuttons);
		}
		else if(AppConfig.isStakeOutMode()) {
			setOnClickListener(R.id.btn_showptnamesopts, this.m_clklst_otherbuttons);
			setOnLongClickListener(R.id.btn_showptnamesopts, this.m_clklst_otherbuttons);
		
		}						
		else{
			setVisibility(R.id.btn_showptnamesopts, View.GONE);			
		}
		
		//////bottom buttons/////
		  setOnClickListenerToThis(new int[]{R.id.button_back});												
		  // Back and OK are handled in this class's onClick.
		  setOnClickListenerToThis(new int[]{R.id.button_ok});	
	      
        //////bottom bars////////////////
        setVisibility(R.id.leftBar,View.VISIBLE);
        setVisibility(R.id.rightBar,View.VISIBLE);
       
        {
        	Activity	 act=this;
        	// A new CompassClicker is attached to the compass view.
        	CompassClicker cpclk=new CompassClicker(act);
        	setOnClickListener(R.id.simplecompass, cpclk);        	
        }
	    
		 // Show the New CAD Activity button only when the feature is enabled.
		 if(AppConfig.isFeatureEnabled(6))
		 {
			 // The New CAD button works only when feature 6 is enabled and is hidden otherwise.
			 setOnClickListener(R.id.btn_new_cad, new View.OnClickListener()
			 {
				 @Override
				 public void onClick(View view)
				 {
					 ActivityNewCAD.start(SelectPtOnCADViewActivity.this, false);
				 }
			 });
		 }
		 else
		 {
			 setVisibility(R.id.btn_new_cad, View.GONE);
		 }
		
	    /////////////////////////
		
		this.initMapView();
			
        // In point mode a tap selects a point; otherwise it selects a drawing entity and reports
        // through onEntitySelectionChanged. "Mode" equal to 2 is the STAKEDONLY value, which
        // limits drawing to stake-out points; every other mode draws all points.
        final DrawPanelViewBase dpview=GetDrawPanelView();
        dpview.setOnScreenSingleClickMode(mIsSelPtsMode?DrawPanelViewBase.SingleClickMode.SelectPoint:DrawPanelViewBase.SingleClickMode.SelectDrawingEntity, this);

        if(intent!=null && intent.getIntExtra("Mode",0)==2){
        	dpview.getDrawOptionSet().setPointFilter(PointDataManager.PointFilter.PT_ONLYSTAKEOUT,"drawoptset_ptfilter");
        }
        else{
        	dpview.getDrawOptionSet().setPointFilter(PointDataManager.PointFilter.PT_ALL,"drawoptset_ptfilter");
        }
	}
	
	@Override
	public void onClick(View theTargetView) {
		// Back cancels and closes. OK without a selection shows a toast and keeps the screen open.
		// Any other view id is passed on to the base class.
		final int resVwID=theTargetView.getId();	
		switch(resVwID){
		case R.id.button_back://nav. panel (lower)
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
			break;
		case R.id.button_ok:
			if(this.mIsSelPtsMode) {
				// In point mode the stored intent is returned as the result without changes.
				final Intent selectOutput=this.mPtSelectionData;
				if(selectOutput==null){
					this.makeTextString(R.string.toast_select_a_point, false);
				}	
				else{
					this.setResult(Activity.RESULT_OK, selectOutput);
					finish();
				}
			}
			else {
				if(mEntitySelectionData == null) {
					this.makeTextString(R.string.cadviewtitle_selectanentity, false);
				}
				else {
		    		
		    		Intent intent=new Intent();         	        	    		
		    		EntityIdentifier id0=this.mEntitySelectionData;
					LayerSelector		sel0=id0.mapSel.mgrSelector;
					// The entity result holds the selector id (-1 when there is no selector), the
					// entity id, the data type as an int, the record id and the vertex id.
					intent.putExtra("mgrSelector", sel0!=null?sel0.getId():-1);
					intent.putExtra("idOfEntity", id0.mapSel.idOfEntity);
					EntityDataType edt=id0.nDataType;
					intent.putExtra("dataType", edt.asInt());
					intent.putExtra("idOfRecord", id0.lng_idOfRecord);		        	        	
					intent.putExtra("idOfVtx", id0.idVtx);		        	        	
		      
		    		// -1 is the value of Activity.RESULT_OK.
		    		setResult(-1, intent);
			    	finish();
				}
			}
			break;		
		default:
			super.onClick(theTargetView);
		}
	}
	
	//it assumes map-panel (aka draw-panel) exists.
	@Override
	public final void onEntitySelectionChanged(){
		// Only the entity at index 0 is considered. With no entities the selection is cleared. A
		// rejected entity shows a toast and leaves the previous selection in place, and the label
		// is refreshed in every case.
		if(LayerManager.getInstance().getCount()>0){
			EntityIdentifier id0=LayerManager.getInstance().getEntity(0);
			if(id0!=null){
				if(id0.nDataType!=EntityDataType.ldtCAD){
					int msgres=R.string.wrong_entity_type;
					{
						// Maps the allow flags to layer element kinds. Lines, open polylines and
						// closed polylines all admit etPolyline, and closed polylines also admit
						// etPolygon.
						ArrayList<ElementKind> allowedKinds=new ArrayList<ElementKind>(8);
						{
							if(mAllowLines || mAllowOpenPlines || mAllowClosedPlines)allowedKinds.add(ElementKind.etPolyline);
							if(mAllowClosedPlines)allowedKinds.add(ElementKind.etPolygon);
							if(mAllowArcs)allowedKinds.add(ElementKind.etArc);
							if(mAllowCircles)allowedKinds.add(ElementKind.etCircle);
							if(mAllowTexts)allowedKinds.add(ElementKind.etText);
						}
						LayerConfigManager	m0;
						m0=LayerConfigManager.getInstance(id0.mapSel.mgrSelector);
						boolean isTher=false;
						// The layer element is looked up while holding m0's lock. A missing
						// element, or a kind not in the list, keeps the rejection message.
						synchronized(m0){
							LayerElement layelem	=m0.getLayerElement(id0);
							isTher=layelem==null? (false) : allowedKinds.contains(layelem.getKind());
						}
						if(isTher){//found the layer element of the selected entity: check if it's ok
							ElementKind elemKind=m0.getElementKind(id0);
							int numVtx=m0.getVertexCount(id0);
							// Lines alone, without open polylines, need exactly 2 vertices, so a
							// 3-vertex polyline is rejected and a 2-vertex one is accepted.
							if(mAllowLines && elemKind==ElementKind.etPolyline && !mAllowOpenPlines && numVtx!=2){//only polylines with exactly 2 points
								msgres=R.string.wrong_entity_type;
							}
							else{
								msgres=-1;
							}
							// Open polylines without lines need at least 2 vertices, so a 1-vertex
							// polyline is rejected.
							if(msgres==-1 && mAllowOpenPlines && elemKind==ElementKind.etPolyline && !mAllowLines && numVtx<2){//avoid polylines with less than 2 points
								msgres=R.string.wrong_entity_type;
							}
							// Polygons need at least 3 vertices; one with 2 vertices is rejected.
							if(msgres==-1 && mAllowClosedPlines && elemKind==ElementKind.etPolygon && numVtx<3){//avoid polygons with less than 3 points
								msgres=R.string.wrong_entity_type;
							}
							// When arcs or circles are allowed, a circle element is accepted only
							// with exactly 2 vertices.
							if(msgres==-1 && (mAllowArcs||mAllowCircles) && (elemKind==ElementKind.etCircle)){//avoid circles with any number of vertices different than 2
								int n0=2;
								if(numVtx!=n0){
									msgres=R.string.wrong_entity_type;
								}
								else {
									msgres=-1;
								}
							}
						}
					}
					if(msgres==-1){
						this.mEntitySelectionData=id0;
					}
					else{
						this.makeTextString(msgres, false);
					}										
				}
				else{//a CAD entity
					// CAD entities are checked by comparing their integer type with codes built
					// from the allow flags. An id not found in the CAD data is accepted. When no
					// CAD project data exists, nothing is stored and no toast is shown.
					int msgres=R.string.wrong_entity_type;
					DataManager dm=DataManager.getInstance();
					CADProjectData theProjData=dm.getCadProjectData();
					if(theProjData!=null){
						CadElement teo=theProjData.getEntity(id0.lng_idOfRecord);				
						if(teo!=null){
							ArrayList<Integer> allowedKinds=new ArrayList<Integer>(8);
							{
								if(mAllowLines || mAllowOpenPlines || mAllowClosedPlines)allowedKinds.add(Integer.valueOf(2));
								if(mAllowArcs)allowedKinds.add(Integer.valueOf(4));
								if(mAllowCircles)allowedKinds.add(Integer.valueOf(3));
								if(mAllowTriangles)allowedKinds.add(Integer.valueOf(6));
								if(mAllowTINs)allowedKinds.add(Integer.valueOf(7));
							}
							if(allowedKinds.contains(teo.getType())){
								msgres=-1;
							}
						}
						else{
							msgres=-1;
						}
					
						if(msgres==-1){
							this.mEntitySelectionData=id0;
						}
						else{
							this.makeTextString(msgres, false);
						}
					}
				}
			}
		}
		else
		{
			this.mEntitySelectionData=null;
		}
		this.updateSelectionLabel();
	}

	@Override
	public final void MainThread_HandleEvent_GPSPOSCHG(Object data) {
		// Redraws the panel on position changes only when the device type is GPS; the TsEvent
		// handler does the same for TPS.
		super.MainThread_HandleEvent_GPSPOSCHG(data);

		if(mDrawPanelView != null){			
            //Device type based update of UI.
			if(App.getInstance().getDeviceType()== DeviceType.GPS){
				mDrawPanelView.invalidate();
			}
		}		
	}

	@Override
	public final void releaseClickers(){
		//////sel point from cad/////	
		if(m_clklst_selptfromcad!=null){			
			// Each clicker is released only if it was created.
			m_clklst_selptfromcad.release();
		}
        //////select by tapping cad-entity/////
        if(m_clklst_btn_choose_cadelementbytap!=null){
        	m_clklst_btn_choose_cadelementbytap.release();
		}
		////OtherButtons release/////
		if(m_clklst_otherbuttons!=null){
			m_clklst_otherbuttons.release();
			m_clklst_otherbuttons.releaseExtra();
		}
		
	}

	@Override
    public final void resetBounds(BoundsHolder point2dHolder){
		// Empties the bounds and marks their type as None.
		point2dHolder.bounds.SetEmpty();
		point2dHolder.boundsType=BoundsType.None;
	}


    @Override
	public final boolean OnNewIMUPopupAboutToBeShown(Class<?> c) {
		return false;
		
	};

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {	
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public final void PerformPeriodicRefresh() {
    	// Exceptions from the resize check are printed and swallowed, so a failed refresh does not
    	// leave this method.
    	try
    	{
    		HandleDrawingAreaSizeChange(true);
        }
        catch(Exception e){
        	e.printStackTrace();
        }		
	}

	@Override
	public final void onDestroy() {
        super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();		
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void finish() {
		// When the converter's name is "pln.srvsmc", its east/north center and its pixel-per-meter
		// scale are saved to MapConfig. They are read before MapViewManager is released, which
		// happens on every finish, whether from Back or OK.
		MapScreenConvert msc=this.getMapConvert();
		if(msc!=null){
			String pln0=msc.GetName();
			if(pln0.equals("pln.srvsmc")) {//update map center/scale for the future
				MapConfig mapConfig=MapConfig.getInstance();
				mapConfig.setCenter(msc.GetRealCenterE(), msc.GetRealCenterN());
				mapConfig.setScale(msc.GetRealToPixelScaleFactor_PixelMeter());
				mapConfig.save();//save map config.
			}
		}
		//after map config has been saved, release the map view.
		MapViewManager.getInstance().release();
		super.finish();
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TsEvent ev){
		//handle base class's tasks
		super.onEventMainThread(ev);
		// Base handling runs first, and a null event then stops here.
		if(ev==null)return;
		
		if(mDrawPanelView != null){			
            //Device type based update of UI.
			if(App.getInstance().getDeviceType()== DeviceType.TPS){
				mDrawPanelView.invalidate();
			}
		}		
	}	
	
	@Override
	public final void SetECompassAzimuth(double angleAzimuthRad){
		// Shows the azimuth, given in radians, on the compass view, but only while a map converter
		// exists.
		MapScreenConvert mapper=getMapConvert();
		if(mapper!=null){
			SimpleCompass cp=(SimpleCompass)findViewById(R.id.simplecompass);
			androidx.activity.MeasureScreenUtils.showCompassAzimuth(angleAzimuthRad, mDrawPanelView, mapper, cp);
		}
	}

}
