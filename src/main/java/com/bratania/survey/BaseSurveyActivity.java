package com.bratania.survey;

import android.os.Bundle;
import android.view.View;

import com.bratania.base.ActiveProjectDataSource;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.bounds.BoundsHolder;
import com.bratania.cubebasedefs.bounds.BoundsInfo;
import com.bratania.cubebasedefs.bounds.MapBounds;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.data.ts.events.TsEvent;
import com.bratania.device.data.ts.events.TsPositionEvent;
import com.bratania.survey.mainsurveyactivityclickers.ClickHost;
import com.bratania.survey.record.ContinuumRecorder;
import com.bratania.survey.record.PointRecorderBase;
import com.bratania.survey.record.RecordSessionManager;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.RecordSession;
import com.bratania.survey.record.RecordSessionHolder;
import com.bratania.survey.mainsurveyactivityclickers.NavigationButtonsClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Base of the screens with a survey map (survey, CAD, point pick on the CAD view). A subclass sets
 * mContentViewId, mIDOfWantedSMC (the map, e.g. "pln.srvsmc") and mScreenName before
 * super.onCreate(); onCreate then builds the static options, shows the layout, calls InitUIEx,
 * sets the map buttons and starts the first action.
 */
public abstract class BaseSurveyActivity extends com.bratania.base.ActivityWithTopDeviceBar
        implements LayersSelectListener, ClickHost, SurveyHost {

    /** Layout of the screen; 0 = the subclass sets its own content view. */
    protected int mContentViewId = 0;
    /** Name of the map (screen-to-map converter) the screen wants. */
    protected String mIDOfWantedSMC = "pln.srvsmc";
    /** Map used when the wanted one is not available. */
    protected String m_sDefaultSMC = "pln.srvsmc";
    /** Name of the screen, for its saved state. */
    protected String mScreenName = "";
    /** The survey map view of the layout (id view3d), set by initDrawPanel. */
    protected DrawPanelViewBase mDrawPanelView = null;
    /** Ids of the buttons that switch the map mode. */
    protected int[] mMapModeButtonIds = new int[0];
    /** The map shown, when the screen uses a MapView. */
    protected MapView mActiveMap = null;
    /** The screen-to-map converter, when the screen uses one. */
    protected MapScreenConvert mMapConvert = null;
    /** True between onPause and onResume. */
    protected boolean mPaused = false;
    /** When the position was last shown (System.currentTimeMillis()); -1 = never. */
    protected long mLastUpdateLocationToUITime = -1L;
    /** Listener of the buttons that show and hide the side bars (btnLeftBar, btnRightBar). */
    protected NavigationButtonsClickListener mSideBtnsClkListener = null;

    /**
     * The layout (mContentViewId) is shown by ActivityWithTopDeviceBar.onCreate, which then calls
     * InitUIEx; the static options are built before that, the map buttons and the first action
     * after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mContentViewId != 0) {
            ContentViewId = mContentViewId;
        }
        InitStaticOptions();
        super.onCreate(savedInstanceState);
        initMapModeButtons();
        configureMapButtons();
        initSideButtons();
        onCreateContent(savedInstanceState);
        initMainAction();
    }

    /**
     * The layout is shown and the map view exists: the subclass binds its own panels and
     * listeners here (before the first action starts).
     */
    public void onCreateContent(Bundle savedInstanceState) {
    }

    /**
     * The screen's options (mStaticOptions) changed: the map is drawn again with them.
     */
    public void onOptionsChanged() {
        invalidateMap();
    }

    /**
     * A side bar button (btnLeftBar, btnRightBar) or another button of the side bar listener was
     * clicked; the bars have their new state.
     */
    public void onSideButtonClick(int resid) {
    }

    /**
     * The point chosen in the point selection screen is applied (the subclass keeps its result).
     */
    public void applyPointSelection() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
    }

    @Override
    public void onPause() {
        mPaused = true;
        super.onPause();
    }

    /**
     * Binds the side bar buttons of the layout (if any) to mSideBtnsClkListener; the bars take
     * the state last saved for this screen.
     */
    protected void initSideButtons() {
        final View left = findViewById(R.id.btnLeftBar);
        final View right = findViewById(R.id.btnRightBar);
        if (left == null && right == null) {
            return;
        }
        mSideBtnsClkListener = new NavigationButtonsClickListener(this, mScreenName);
        if (left != null) {
            left.setOnClickListener(mSideBtnsClkListener);
        }
        if (right != null) {
            right.setOnClickListener(mSideBtnsClkListener);
        }
        mSideBtnsClkListener.refreshButtons();
    }

    /**
     * Every click of the screen's listeners is allowed by default.
     */
    @Override
    public boolean isClickAllowed(int viewId) {
        return true;
    }

    /**
     * A listener handled the click; the map is redrawn (the side bars may have changed).
     */
    @Override
    public void onButtonClicked(int viewId) {
        invalidateMap();
        onSideButtonClick(viewId);
    }

    @Override
    public void onDestroy() {
        releaseClickers();
        detachClickListeners();
        super.onDestroy();
    }

    /**
     * Once the layout is shown: the map converter named mIDOfWantedSMC (the default one when
     * unset) is put into the draw panel, before the subclass builds its own controls.
     */
    @Override
    public void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);
        final String name = mIDOfWantedSMC != null && !mIDOfWantedSMC.isEmpty() ? mIDOfWantedSMC : m_sDefaultSMC;
        final MapScreenConvert smc = MapScreenConvert.get(name);
        mMapConvert = smc;
        mActiveMap = smc;
        initDrawPanel(smc);
    }

    /**
     * Starts the screen's first action; nothing by default.
     */
    public void initMainAction() {
    }

    // ---------------------------------------------------------------------------------------------
    // map panel
    // ---------------------------------------------------------------------------------------------

    /**
     * Puts map mv into the draw panel (the layout's view3d): it becomes the active map, and a
     * converter becomes the panel's active converter.
     */
    public void initDrawPanel(MapView mv) {
        mActiveMap = mv;
        if (mDrawPanelView == null) {
            final View v = findViewById(R.id.view3d);
            if (v instanceof DrawPanelViewBase) {
                mDrawPanelView = (DrawPanelViewBase) v;
            }
        }
        if (mDrawPanelView != null && mDrawPanelView.mManager != null && mv instanceof MapScreenConvert) {
            mDrawPanelView.mManager.setMapScreenConvert((MapScreenConvert) mv);
        }
    }

    /**
     * Puts the screen-to-map converter into the draw panel (as its map, see initDrawPanel(MapView)).
     */
    public void initDrawPanel(MapScreenConvert mapper) {
        mMapConvert = mapper;
        initDrawPanel((MapView) mapper);
    }

    public MapView getActiveMap() {
        return mActiveMap;
    }

    public MapView getCurrentMap() {
        return mActiveMap;
    }

    public MapScreenConvert getMapConvert() {
        return mMapConvert;
    }

    public DrawPanelViewBase getDrawPanelView() {
        return mDrawPanelView;
    }

    public DrawPanelViewBase GetDrawPanelView() {
        return mDrawPanelView;
    }

    /**
     * Shows the active project's data in the draw panel (data source named mIDOfWantedSMC) and
     * zooms to all of it.
     */
    public void initMapView() {
        if (mDrawPanelView == null) {
            return;
        }
        final String name = mIDOfWantedSMC != null && !mIDOfWantedSMC.isEmpty() ? mIDOfWantedSMC : m_sDefaultSMC;
        mDrawPanelView.setActiveProjectDataSource(new ActiveProjectDataSource(name));
        mDrawPanelView.zoomToAll();
    }

    /**
     * Sets the map-mode buttons; the default puts them in mMapModeButtonIds (initMapModeButtons).
     */
    public void initMapModeButtons() {
    }

    public void configureMapButtons() {
    }

    public void setMapModeButtons(int[] buttonIds) {
        mMapModeButtonIds = buttonIds == null ? new int[0] : buttonIds.clone();
        for (int id : mMapModeButtonIds) {
            final View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    public void setMapButtons(int[] buttonIds) {
        setMapModeButtons(buttonIds);
    }

    /**
     * The other name of setMapModeButtons.
     */
    public void bindButtons(int[] buttonIds) {
        setMapModeButtons(buttonIds);
    }

    /**
     * The screen-to-map converter of the map shown: the screen's own, else the draw panel's.
     */
    public MapScreenConvert getMapScreenConvert() {
        if (mMapConvert != null) {
            return mMapConvert;
        }
        if (mDrawPanelView != null && mDrawPanelView.mManager != null) {
            return mDrawPanelView.mManager.getConverter();
        }
        return null;
    }

    /**
     * The other names of getMapScreenConvert.
     */
    public MapScreenConvert getMainMapConverter() {
        return getMapScreenConvert();
    }

    public MapScreenConvert getActiveMapConverter() {
        return getMapScreenConvert();
    }

    public MapScreenConvert getActiveMapScreenConvert() {
        return getMapScreenConvert();
    }

    /**
     * The continuous GNSS recording bar's Pause/Start: pauses the running recording or continues
     * the paused one; the screen then shows its state.
     */
    public void onContinueGps() {
        RecordManager.getInstance().getGpsRecord().pauseOrContinue();
        onUpdate();
        setSurveyPanelFlag(false); // Start stores a point at once: the survey panel shows the next name
    }

    /**
     * Continues the paused continuous total-station recording.
     */
    public void onContinueTps() {
        final RecordSession session = RecordSessionHolder.getCurrent();
        if (session.recordModeState == StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE) {
            session.recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
        }
        invalidateMap();
    }

    /**
     * Redraws the map (a screen with more views refreshes them too).
     */
    public void refreshScreen() {
        invalidateMap();
    }

    public void invalidateMap() {
        if (mDrawPanelView != null) {
            mDrawPanelView.invalidate();
        }
    }

    /**
     * True when the map follows the current position.
     */
    public boolean isMapTrackingEnabled() {
        return true;
    }

    public boolean isSurveyScreen() {
        return true;
    }

    public boolean isStakeoutScreen() {
        return false;
    }

    /**
     * Fills the bounds of the selection; the default leaves them as they are.
     */
    public void computeSelectionBounds(BoundsInfo bounds) {
    }

    public void resetBounds(BoundsHolder holder) {
    }

    // ---------------------------------------------------------------------------------------------
    // points and entities
    // ---------------------------------------------------------------------------------------------

    /**
     * Records a point picked on the map; nothing by default.
     */
    public void recordPoint(PointRecord point) {
    }

    public void recordScreenPoint(PointRecord point) {
        recordPoint(point);
    }

    /**
     * Points found by a point search; the default keeps the search tool going.
     */
    public SurveyTool.ToolResult onPointsSearched(ArrayList<PointRecord> points) {
        return SurveyTool.ToolResult.ContinueWithTool;
    }

    public SurveyTool.ActionResult onPointListResult(ArrayList<PointRecord> points) {
        return SurveyTool.ActionResult.ContinueWithTool;
    }

    public void pickEntityFromLayers() {
    }

    @Override
    public void onEntitySelectionChanged() {
    }

    /**
     * Puts the screen-to-map converter into the layout's draw panel (initDrawPanel).
     */
    public void initDrawPanelView(MapScreenConvert convert) {
        initDrawPanel(convert);
    }

    /**
     * Binds the map-mode button; a screen without one has nothing to bind.
     */
    public void bindMapModeButton() {
    }

    /**
     * Whether the map is shown in map mode (background map on); off by default.
     */
    public boolean isMapModeOn() {
        return false;
    }

    /**
     * Whether the screen's options apply now; by default they do.
     */
    public boolean isCurrentActivityOptionEnabled() {
        return true;
    }

    /**
     * Fills the bounds to zoom to; the default adds nothing.
     */
    public void computeBounds(MapBounds mapBounds) {
    }

    /**
     * Periodic update of the screen: the map is redrawn.
     */
    public void onUpdate() {
        invalidateMap();
    }

    /**
     * A sentence of the receiver came: at each epoch (its GGA sentence) the screen takes the new
     * location (onUpdate), and a running continuous record takes it from the screen in front (a
     * record screen on top feeds its recorder itself).
     */
    @Override
    public void onEventMainThread(GpsPositionEvent event) {
        super.onEventMainThread(event);
        if (!event.isPositionSentence()) {
            return;
        }
        onUpdate();
        final PointRecorderBase rec = RecordSessionManager.getInstance().getSession(SurveyManager.getInstance().getWorkMode()).getRecorder();
        if (rec instanceof ContinuumRecorder && !mPaused) {
            rec.onGpsData();
            if (rec.recordModeState == StoreRecordMode.STORERECORD_MODE_CONTINUE_START) {
                setSurveyPanelFlag(false); // the survey panel shows the name the recording stores next
            }
        }
    }

    /**
     * The survey data changed: the map is redrawn.
     */
    public void onSurveyRefresh() {
        invalidateMap();
    }

    // ---------------------------------------------------------------------------------------------
    // survey panels: a screen with these panels overrides the hooks
    // ---------------------------------------------------------------------------------------------

    /** Shows the next point's name and code on the survey panel; a screen without one has nothing to do. */
    public void setSurveyPanelFlag(boolean forceDetachChild) {
    }

    /** Shows or hides the stakeout panel; a screen without one has nothing to do. */
    public void setStakeoutPanelFlag(boolean show) {
    }

    /** The survey panel shown, or null (none by default). */
    public SurveyPanel getActiveSurveyPanel() {
        return null;
    }

    /** Shows the current work mode; the default redraws the map. */
    public void updateWorkModeInfo() {
        invalidateMap();
    }

    /** Shows a changed work mode or record mode: the mode info, the acquisition mode icon and the screen. */
    public void updateSurveyView() {
        updateWorkModeInfo();
        updateAcqModeIcon();
        refreshScreen();
    }

    /** Sets up the acquisition mode icons; nothing by default. */
    public void initAcqModeIcons() {
    }

    /** Shows the acquisition mode icon; nothing by default. */
    public void updateAcqModeIcon() {
    }

    /** Updates the augmented reality targets; nothing by default (no AR view). */
    public void updateAugmentedTargets() {
    }

    /** Lays out the augmented reality view; nothing by default (no AR view). */
    public void updateAugmentedViewLayout() {
    }

    /** Shows the device status; the default redraws the map. */
    public void updateDeviceStatus(boolean force) {
        invalidateMap();
    }

    /** After a point was recorded: the map is redrawn. */
    public void refreshAfterRecord() {
        invalidateMap();
    }

    /** Refreshes the record panel; the default redraws the map. */
    public void refreshRecordPanel(boolean force) {
        invalidateMap();
    }

    /** The stored records changed: the map is redrawn. */
    public void onRecordsChanged() {
        invalidateMap();
    }

    /** Before the work mode or device is switched; nothing by default. */
    public void prepareModeSwitch() {
    }

    /** Builds the survey views of the layout; nothing by default. */
    public void initSurveyViews() {
    }

    // ---------------------------------------------------------------------------------------------
    // click listeners
    // ---------------------------------------------------------------------------------------------

    /**
     * Detaches the screen's click listeners from their views.
     */
    public void detachClickListeners() {
    }

    /**
     * Leaves any pending map-tap mode of the screen's click listeners; nothing by default.
     */
    public void resetClickers() {
    }

    /**
     * Lets go of the screen's click listener objects.
     */
    public void releaseClickers() {
    }

    // ---------------------------------------------------------------------------------------------
    // device events
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TsEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TsPositionEvent event) {
    }
}
