package com.bratania.survey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.gson.Gson;
import com.bratania.App;
import com.bratania.base.AppConfig;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.GeoBaseSensorsActivity;
import com.bratania.base.cubesp.AlarmType;
import com.bratania.cube.config.StakeoutReferenceTypeEnum;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.ui.RelaySource;
import com.bratania.cubebasedefs.ui.RelayTarget;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.CadSnapshotHolder;
import com.bratania.device.activity.radiodetection.RadioDetectionHelper;
import com.bratania.device.activity.radiodetection.RadioDetectionStatus;
import com.bratania.device.activity.radiodetection.events.RadioDetectionEvent;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.event.ConfigCategory;
import com.bratania.device.event.ConfigChangedEvent;
import com.bratania.device.event.DeviceStateEvent;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.gis.ui.GisAttributesOptions;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.ProjectDataSource;
import com.bratania.stxspecialprjlib.SpecialProjectAlarmEvent;
import com.bratania.stxspecialprjlib.SpecialProjectEvent;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.stxspecialprjlib.cubesp.InclinometerResult;
import com.bratania.stxspecialprjlib.cubesp.MountingType;
import com.bratania.survey.cadinteractions.CADInteractions;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.survey.fragment.AcqBarInstaller;
import com.bratania.survey.logic.mainsurveyactivity.LeftContentsPanelLogic;
import com.bratania.survey.mainsurveyactivityclickers.ResultClickHandler;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClickTarget;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClicker;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.record.StakeoutResult;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutManagerAccessor;
import com.bratania.survey.stakeout.StakeoutManagerProvider;
import com.bratania.survey.stakeout.StakeoutPoint;
import com.bratania.survey.stakeout.StakeoutPointRecorder;
import com.bratania.survey.stakeout.StakeoutRefChanger;
import com.bratania.survey.stakeout.StakeoutReferenceResolver;
import gisattributes.GisAttributesSaver;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import paramstore.ParamStore;
import topbar.GnssBarPanelsInstaller;
import topbar.TopTPSBarPanelsInstaller;

public class MainSurveyActivity extends BaseSurveyActivity implements 
View.OnTouchListener,
fragment_ptstakeout_modes.PointStakeoutModesListener,
ListenerRegistry.NamedListenerProvider,		//NOTE: Interface to supply request-by-name style listeners
GpsRecord.SurveyRecordListener,
TpsRecord.SurveyRecordListener{
	public static final int unused_REQCODE_A;
	View mTopBarContainer;

	public GnssBarPanelsInstaller             mTopGNSSBarPanelsInstaller = null;
	public TopTPSBarPanelsInstaller           mTopTPSBarPanelsInstaller  = null;
	private AcqBarInstaller                   mAcqBarInstaller           = null;			//NOTE: mAcqBarInstaller is installer shared by all acqbar-requested-by-name listeners

    private StartMeasureClickTarget           mStartMeasureClickListenerTarget = null;    //NOTE: Target of the start-measure clickers' callbacks

    protected CADInteractions mCADInteractions;
    private StakeoutRefChanger mStkoutRefChanger = null;

    LeftContentsPanelLogic mLeftContentsPanelLogic;

    protected StartMeasureClicker m_clklst_startmeasure;

    public final void updateStakeoutReferenceIcon() {
        StakeoutReferenceTypeEnum eStkRef = StakeoutReferenceResolver.resolve(App.instance().getDeviceMode());
        ImageButton btn = (ImageButton) findViewById(R.id.btn_change_stakeoutreference);
        // An enum value not handled below keeps the red circle icon.
        int stkRefIconResID = R.drawable.red_circle;	String imgsrcStr = "";
        switch (eStkRef) {
            case North:{
                stkRefIconResID = R.drawable.stakeout_ref_north;  imgsrcStr = getString(R.string.stakeout_ref_north);
            } break;
            case South:{
                stkRefIconResID = R.drawable.stakeout_ref_south;  imgsrcStr = getResources().getString(R.string.stakeout_ref_south);
            } break;
            case Sun:{
                stkRefIconResID = R.drawable.stakeout_ref_sun;    imgsrcStr = getResources().getString(R.string.stakeout_ref_sun);
            } break;
            case Shadow:{
                stkRefIconResID = R.drawable.stakeout_ref_shadow; imgsrcStr = getResources().getString(R.string.stakeout_ref_shadow);
            } break;

            case Point:{
                stkRefIconResID = R.drawable.stakeout_ref_point;  imgsrcStr = getResources().getString(R.string.stakeout_ref_point);
            } break;
            case Line:{
                stkRefIconResID = R.drawable.stakeout_ref_line;   imgsrcStr = getResources().getString(R.string.stakeout_ref_line);
            } break;

            case TSPolar:{
                stkRefIconResID = R.drawable.stakeout_ref_ts_polar;   imgsrcStr = getResources().getString(R.string.stakeout_ref_tsstn_polar);
            } break;

            case TSDeltas_1Man:{
                stkRefIconResID = R.drawable.stakeout_ref_tsstn1man;      imgsrcStr = getResources().getString(R.string.stakeout_ref_tsstn_deltas_1man);
            } break;
            case TSDeltas_2Man:{
                stkRefIconResID = R.drawable.stakeout_ref_tsstn2man;      imgsrcStr = getResources().getString(R.string.stakeout_ref_tsstn_deltas_2man);
            } break;
        }
        // A failure to load the drawable is only printed. The point panel is still refreshed
        // below.
        try {
            btn.setImageDrawable(safeGetDrawable(stkRefIconResID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Then refresh the point panel
        PointPanel syncToCombo = getPointPanel();
        if(syncToCombo!=null){
            syncToCombo.refresh();
        }
    }

    public final StakeoutRefChanger getStakeoutRefChanger() {
        synchronized (this) {
            // Created once, lazily, under the activity lock. The field is returned after the lock
            // is released.
            if (mStkoutRefChanger == null) {
                mStkoutRefChanger = new StakeoutRefChanger(this);
            }
        }

        return mStkoutRefChanger;
    }

    public final void updateMeasureModeControls() {
        // prepareModeSwitch always runs first. Device modes other than GPS and TPS get only this
        // step.
        prepareModeSwitch();

        switch (App.instance().getDeviceMode()) {
            case GPS: {
                // GPS uses the quick work-mode setter, while TPS uses setSurveyMode. Both pass
                // true, false.
                setSurveyWorkModeQuick(SurveyController.instance().gpsMode(), true, false);
            } break;

            case TPS: {
                setSurveyMode(SurveyController.instance().tpsMode(), true, false);
            } break;

            default:
                break;
        }
    }

    /**
     * Refreshes the survey UI from a 600 ms poll on the main thread. Work is done only while the
     * top bar exists or AR mode is not Off.
     */
    public final class LocationUiRefresher implements Runnable {

        final Handler genMTHandler;

        public LocationUiRefresher(){
            // The handler is taken when this refresher is constructed. Every repost goes through
            // it.
            genMTHandler = getMainThreadGenericHandler();   //Main thread Handler instance
        }

        @Override
        public final void run(){
            // Refresh the location UI at most every 500 ms
            if( mTopBarContainer != null || ( getARMode(MainSurveyActivity.this) != GeoBaseSensorsActivity.ARMode.Off) ) {

                // A negative last-update time means no refresh has happened yet, so the first tick
                // always refreshes. After that, a refresh is skipped if the last one was 500 ms
                // ago or less. For example, a last update at 1000 ms and a tick at 1400 ms skips,
                // while a tick at 1501 ms refreshes.
                if(mLastUpdateLocationToUITime<0 || System.currentTimeMillis()-mLastUpdateLocationToUITime>500){
                    refreshSurveyUi();
                }
            }

            // Keep polling while the activity is alive
            if( !ActivityStateUtils.isDestroyedOrFinishing(MainSurveyActivity.this) ) {
                // Only this repost keeps the loop running. When the activity is destroyed or
                // finishing, the chain stops and nothing else restarts it.
                genMTHandler.postDelayed(this, 600);
            }
        }
    }

    /**
     * Waits to be notified, then computes the stakeout result off the main thread.
     */
    public final class GpsStakeCalculateThread extends Thread {
        public volatile boolean isStarted = false;
        public volatile boolean isTerminated = false;

        @Override
        public final void run() {
            // Thread.run() with no Runnable target does nothing. The real work is the loop below.
            super.run();
            try {
                // Each notify on this thread object runs one stake calculation. A notify that
                // arrives while a calculation is still running is not queued, because the thread
                // is not waiting at that moment.
                while (!isTerminated) {
                    synchronized (this) {
                        wait();
                    }
                    LocationReceiver receiver = LocationManager.getInstance();
                    StakeoutResult result;
                    try {
                        // The lock name must match the one passed to unlock. The finally block
                        // releases the receiver even when calculateStake throws.
                        receiver.lock("AsyncGPSStakeCalculateThread");
                        result = receiver.calculateStake(null);
                    } finally {
                        receiver.unlock("AsyncGPSStakeCalculateThread");
                    }
                    // This call runs on this worker thread, not on the main thread.
                    MainSurveyActivity.this.applyStakeResult(result);
                }
            } catch (InterruptedException e) {
                isTerminated = true;
            } catch (Exception e) {
                e.printStackTrace();
                isTerminated = true;
            }
        }

        @Override
        public final synchronized void start() {
            super.start();
            // isStarted is set only after super.start() returns, so a failed start leaves it
            // false.
            isStarted = true;
        }
    }

    public enum StakeoutQueryMode {
        ActiveTargetPointOrPointListQuery,
        ActiveOrVirtualTargetPointQuery,
    }

	@Override
	public final void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

    public final synchronized CADInteractions getCADInteractions(){
        // Created once, lazily, under the activity lock. Later callers get the same instance.
        if(mCADInteractions==null){
            mCADInteractions = new CADInteractions(this);
        }
        return mCADInteractions;
    }

    public final LeftContentsPanelLogic getLeftContentsPanelLogic(){
        return mLeftContentsPanelLogic;
    }

    @Override
    public final RelayTarget relay_onActivityResult(RelaySource relayobj, int arg_rqc, int arg_rsc, Intent arg_data){
		// The superclass gets the result first. Local handling runs only when it returns null, and
		// its non-null target is passed back unchanged.
		RelayTarget ret = super.relay_onActivityResult(relayobj, arg_rqc, arg_rsc, arg_data);

    	if(ret == null) {

            MapScreenConvert ultimate_frzcnv = getMapScreenConvert();
            CadEntity entity = null;
            // Without a map screen conversion, every request code is dropped here, including
            // 10003, so its reset and result callback do not run.
            if (ultimate_frzcnv == null) {
                return null;
            }

            if (arg_rqc == 9999 && arg_rsc == Activity.RESULT_OK) {
                WorkMode workmode = SurveyController.instance().getWorkMode();

                if (workmode.isStakeoutMode()) {
                    if (StakeoutManager.getCurrent().isActive()) {

                        // The entity type button is updated only when a stakeout is active. The
                        // flag is true only in triangle work mode.
                        if (SurveyController.instance().getWorkMode() == WorkMode.WORK_MODE_TRIANGLE) {
                            updateEntityTypeButton(true);
                        } else {
                            updateEntityTypeButton(false);
                        }
                    }
                } else {
                    if(SurveyController.instance().getWorkMode() == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS){
                        XSectionAcquirePanel measurePanel = getMeasurePanel();
                        if(measurePanel!=null){
                            measurePanel.setConfirmed(true);
                            measurePanel.apply();
                        }
                    } else {
                        setSurveyPanelFlag(true);
                    }
                }

                return null;
            }

            // Any missing extra reads as 0.0, so an incomplete result stakes out to a point at
            // coordinate zero.
            if (arg_rqc == 1 && arg_rsc == 11) {
                String ptname = arg_data.getStringExtra("str_point_name");
                double ptMil = arg_data.getDoubleExtra("point_mileage", 0.0);
                double ptN = arg_data.getDoubleExtra("dbl_point_north", 0.0);
                double ptE = arg_data.getDoubleExtra("dbl_point_east", 0.0);
                double ptH = arg_data.getDoubleExtra("dbl_point_orthoelev", 0.0);
                StakeoutPointRecorder stakeoutPointRecorder = StakeoutPointRecorder.getInstance();
                stakeoutPointRecorder.stakeoutToPoint(ultimate_frzcnv, ptname, ptMil, ptN, ptE, ptH);

            } else if (arg_rqc == 2 && arg_rsc == 12) {
                double computedstN;
                double computedstE;
                double computedstH;

                String ptname = arg_data.getStringExtra("str_point_name");
                computedstN = arg_data.getDoubleExtra("dbl_point_north", 0.0);
                computedstE = arg_data.getDoubleExtra("dbl_point_east", 0.0);
                computedstH = arg_data.getDoubleExtra("dbl_point_orthoelev", 0.0);

                StakeoutManager stkoutmanager = StakeoutManagerProvider.getManager();
                WorkMode savedworkmode = SurveyController.instance().getWorkMode();
                // The current work mode is saved before it is switched to peg-point mode, so the
                // earlier mode can be restored later.
                stkoutmanager.saveWorkMode(savedworkmode);

                SurveyController.instance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_PEG_POINT);

		        // The manager is fetched again after the work-mode switch instead of reusing the
		        // reference that received the saved mode.
		        stkoutmanager = StakeoutManagerProvider.getManager();

                stkoutmanager.clearPoints();

                StakeoutPoint tmppt = new StakeoutPoint();
                tmppt.setName(ptname);
                tmppt.setNorth(computedstN);
                tmppt.setEast(computedstE);
                tmppt.setElevation(computedstH);
                stkoutmanager.addPoint(tmppt);

                // The list was just cleared and refilled with one point, so index 0 is always that
                // point.
                stkoutmanager.setActivePoint(0, ultimate_frzcnv);

            } else if (arg_rqc == 3 && arg_rsc == 11) {
                String ptname = arg_data.getStringExtra("str_point_name");
                double ptMil = arg_data.getDoubleExtra("point_mileage", 0.0);
                double ptN = arg_data.getDoubleExtra("dbl_point_north", 0.0);
                double ptE = arg_data.getDoubleExtra("dbl_point_east", 0.0);
                double ptH = arg_data.getDoubleExtra("dbl_point_orthoelev", 0.0);

                StakeoutManager stkoutmanager = StakeoutManagerAccessor.getManager();
                StakeoutPoint _temp_ptr = new StakeoutPoint();
                _temp_ptr.setMileage(ptMil);
                _temp_ptr.setName(ptname);
                _temp_ptr.setNorth(ptN);
                _temp_ptr.setEast(ptE);
                _temp_ptr.setElevation(ptH);
                // This probe point is used only to find a matching index. A result of -1 means no
                // match, and no point is activated.
                int mlregion = stkoutmanager.indexOf(_temp_ptr);
                if (mlregion != -1) {
                    stkoutmanager.setActivePoint(mlregion, ultimate_frzcnv);
                }
            } else if (arg_rqc == 100 && arg_rsc >= 1) {
                // Result 1 carries a point as JSON. Results 2 and 3 only refresh the record panel.
                // Any other code of 1 or more is ignored.
                if (arg_rsc != 1) {
                    if (arg_rsc == 2 || arg_rsc == 3) {
                        refreshRecordPanel(false);
                    }
                } else {
                    String pointJson = arg_data.getStringExtra("point_json");
                    SurveyPointData pointData = (SurveyPointData) new Gson().c(SurveyPointData.class, pointJson);
                    if (pointData != null) {
                        CadSnapshotHolder.Snapshot snapshot = DataManager.instance().getActiveSnapshot();
                        boolean isPaused;
                        if (snapshot != null) {
                            entity = snapshot.entity.get();
                            isPaused = snapshot.isPaused;
                        } else {
                            isPaused = false;
                        }
                        // A snapshot without an entity falls back to the last entity. A paused
                        // snapshot is resumed only when it still holds an entity. If no entity is
                        // found, the parsed point is dropped.
                        if (entity == null) {
                            entity = DataManager.instance().getLastEntity();
                        } else if (isPaused) {
                            DataManager.instance().resume();
                        }
                        if (entity != null) {
                            ProjectDataSource dataSource = DataManager.instance();
                            // The record is added while holding the data source monitor.
                            // onRecordsChanged runs after the lock is released.
                            synchronized (dataSource) {
                                RecordPoint record = new RecordPoint(false);
                                pointData.applyTo(record);
                                dataSource.addRecord(record);
                            }
                            onRecordsChanged();
                        }
                    }
                }
            } else if (arg_rqc == 10003) {
                // The options are read before the result code is checked. They are used only on
                // RESULT_OK with GIS enabled and a project open.
                GisAttributesOptions options = (GisAttributesOptions) ParamStore.getInstance().get("GISAttributesOptionRec");
                if (arg_rsc == Activity.RESULT_OK && AppConfig.isGisEnabled() && arg_data != null
                        && ProjectManager.getInstance().isProjectOpen()) {
                    ProjectDataSource dataSource = DataManager.instance();
                    if (dataSource != null) {
                        CadSnapshotHolder.Snapshot snapshot = dataSource.getActiveSnapshot();
                        if (snapshot != null) {
                            entity = snapshot.entity.get();
                        }
                        if (entity != null && options != null) {
                            options.entityID = entity.getEntityId();
                            GisAttributesSaver.save(options, false);
                        }
                    }
                }
                // These two calls run for every result of request 10003, including cancel, whether
                // or not attributes were saved.
                RadioDetectionHelper.getInstance().reset();
                ResultClickHandler.onResult(arg_rsc);
            }
        }

        return ret;
	}

    @Override
    public final Object getNamedListener(String listenername){

        AcqBarInstaller plistener = null;
        // Both names map to the same shared installer. Any other name, or an installer that is not
        // set yet, gives null. listenername must not be null.
        if( listenername.equals("listener_AcqBarForStakeout") || listenername.equals("listener_AcqBarForSurvey") ){
            plistener = mAcqBarInstaller;
        }

        if(plistener!=null){
            return plistener;
        }
        return null;
    }

    /**
     * Created once, lazily, under the activity lock. Later callers get the same instance.
     */
    public final synchronized StartMeasureClickTarget getStartMeasureClickTarget(){
        if( mStartMeasureClickListenerTarget == null )
            mStartMeasureClickListenerTarget = new StartMeasureClickTarget(){
                @Override
                public final void recordPoint(PointRecordMode eRecMode){
                    MainSurveyActivity.this.recordPoint(eRecMode, true);
                }

                @Override
                public final void storePointRecord(final PointRecordMode ePointRecordMode, final boolean bApplyHeight){
                    // The second argument is always passed as true. Only the apply-height flag
                    // comes from the caller.
                    MainSurveyActivity.this.storePointRecord(ePointRecordMode, true, bApplyHeight);
                }

                @Override
                public final DrawPanelViewBase getDrawPanelView(){
                    return MainSurveyActivity.this.GetDrawPanelView();
                }

                @Override
                public final GeoBaseActivity getActivityForKey(String nameNewTag){
                    // Every key currently resolves to this activity
                    switch(nameNewTag){
                        case "msa":
                            break;
                        case "curr":
                            break;
                        default:
                            break;
                    }
                    return MainSurveyActivity.this;
                }

                @Override
                public final SurveyHost getHost(){
                    return MainSurveyActivity.this;
                }

                @Override
                public final void onContinueGps(){
                    MainSurveyActivity.this.onContinueGps();
                }

                @Override
                public final MapScreenConvert getScreenConvert(){
                    return MainSurveyActivity.this.getActiveMapScreenConvert();
                }

                @Override
                public final void onGpsSensorChanged(){
                    MainSurveyActivity.this.UpdateGPSSensorRelatedControls();
                }

                @Override
                public final void onContinueTps(){
                    MainSurveyActivity.this.onContinueTps();
                }

                @Override
                public final void onTpsSensorChanged(){
                    MainSurveyActivity.this.UpdateTPSSensorRelatedControls();
                }
            };
        return mStartMeasureClickListenerTarget;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigChangedEvent event) {
        if (event == null) {
            return;
        }
        // Reload the top bar panels once the system config has been saved
        if (event.cfgType == ConfigCategory.System && event.cfgKey.equals("aftersave")) {
            GnssBarPanelsInstaller gnssInstaller = this.mTopGNSSBarPanelsInstaller;
            if (gnssInstaller != null) {
                gnssInstaller.refresh();
            }
            TopTPSBarPanelsInstaller tpsInstaller = this.mTopTPSBarPanelsInstaller;
            if (tpsInstaller != null) {
                tpsInstaller.refresh();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceStateEvent event) {
        // The superclass handles the event first. Then the device status is updated with false.
        super.onEventMainThread(event);
        updateDeviceStatus(false);
    }

    @Override
    public void onEventMainThread(GpsEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(RadioDetectionEvent event) {
        super.onEventMainThread(event);
        // With a detection present, the user confirms before measuring starts. Without one,
        // measuring starts right away.
        if (RadioDetectionStatus.getInstance().hasDetection()) {
            String message = getString(R.string.utloc_askcollect_part1) + "\n" + getString(R.string.utloc_askcollect_part2)
                    + "\n" + getString(R.string.utloc_askcollect_part3);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_prompt);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    StartMeasureClicker startMeasureClicker = MainSurveyActivity.this.m_clklst_startmeasure;
                    // The clicker may not be set yet. In that case confirming only closes the
                    // dialog.
                    if (startMeasureClicker != null) {
                        startMeasureClicker.startMeasure(false);
                    }
                }
            });
            builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Cancel resets the radio detection helper and does not start measuring.
                    RadioDetectionHelper.getInstance().reset();
                    dialog.dismiss();
                }
            });
            // The dialog cannot be dismissed with back or an outside touch, so one of the two
            // buttons must be chosen.
            builder.setCancelable(false);
            builder.show();
        } else {
            StartMeasureClicker startMeasureClicker = this.m_clklst_startmeasure;
            if (startMeasureClicker != null) {
                startMeasureClicker.startMeasure(false);
            }
        }
    }

    @Override
    public void onEventMainThread(SpecialProjectEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(SpecialProjectAlarmEvent event) {
        super.onEventMainThread(event);
        // The alarm dialog is hidden and the alarm state is reset only when CubeSp is enabled. The
        // time recorded is when this event was handled.
        if (AppConfig.isCubeSpEnabled()) {
            hideAlarmDialog();
            m_eLastAlarmType = AlarmType.Normal_Or_NoAuto;
            m_lLastAlarmTime = System.currentTimeMillis();
        }
    }

    /**
     * Periodically shows the machine status icon and speaks status changes.
     */
    public final class CubeSpCyclicRunnable extends GeoBaseActivity.CyclicRunnable{

        public CubeSpCyclicRunnable( final Handler extHnd ){ super(extHnd); }

        @Override
        public final long getIntervalMs(){ return 250; }

        @Override
        public final void runPeriodicTasks(){
            super.runPeriodicTasks();

            MainSurveyActivity realHost = MainSurveyActivity.this;

            try{
                LinearLayout llCubeSpParent = (LinearLayout)realHost.findViewById(R.id.ll_cubesp_machstatus);
                if(llCubeSpParent==null || llCubeSpParent.getVisibility()!=View.VISIBLE){
                    return;
                }
                ImageView ivCubeSpArg = (ImageView)llCubeSpParent.findViewById(R.id.iv_cubesp_matchstatus);
                if(ivCubeSpArg==null){
                    return;
                }

                SpecialProjectHub spHub    = SpecialProjectHub.getInstance();
                CubeSpSettings    cubeSp   = CubeSpProject.getSettings();
                boolean bCanUseOlderFw     = cubeSp.getBoolean("canuseolderinclinometerpkt");
                boolean bIsTrolleyFw       = CubeSpConfig.getInstance().isModel("STD-ROOFTROLLEY");
                int     nLocalSettingMnting= cubeSp.getInt("inclmounting", 0);
                int     nLocalSettingAllow = cubeSp.getInt("cangenericmsgtmout", 0);

                InclinometerResult incltRet= spHub.getInclinometerResult(bIsTrolleyFw, bCanUseOlderFw, MountingType.fromValue(nLocalSettingMnting), nLocalSettingAllow);

                // The defaults stay in place when the result is invalid or the status byte is not
                // one of the listed cases. The icon then shows idle with the empty string, and
                // nothing is spoken.
                int nCurPigeonArg = R.string.empty_string, nDrawableResID = R.drawable.cubesp_machctrl_idle;
                if(incltRet.isValid){
                    switch(incltRet.machineStatus){
                        case (byte)0xFE:
                        case 0x00:
                            nDrawableResID = R.drawable.cubesp_machctrl_idle;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_0;
                            break;
                        case 0x01:
                            nDrawableResID = R.drawable.cubesp_machctrl_automov;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_1;
                            break;
                        case 0x02:
                            nDrawableResID = R.drawable.cubesp_machctrl_poleplanting;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_2;
                            break;
                        case 0x03:
                            nDrawableResID = R.drawable.cubesp_machctrl_levelling;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_3;
                            break;
                        case 0x04:
                            nDrawableResID = R.drawable.cubesp_machctrl_emergencystop;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_4;
                            break;
                        case 0x05:
                            nDrawableResID = R.drawable.cubesp_machctrl_autosteering;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_5;
                            break;
                    }
                }
                Drawable drArg = realHost.safeGetDrawable(nDrawableResID);
                if(drArg!=null){
                    boolean bFromOtherStatus = false;
                    // Speech is only for a change from an earlier status. On the first tick the
                    // tag is not yet an Integer, so nothing is spoken.
                    if(  (ivCubeSpArg.getTag() instanceof Integer)
                            &&  (!ivCubeSpArg.getTag().equals(nCurPigeonArg))  ){
                        bFromOtherStatus = true;
                    }
                    // The tag holds the string resource ID of the status last shown. It is
                    // compared on the next tick.
                    ivCubeSpArg.setTag(nCurPigeonArg);
                    ivCubeSpArg.setImageDrawable(drArg);

                    // A change back to the empty string or to the status-0 text is shown but not
                    // spoken.
                    if(
                            bFromOtherStatus
                                    &&  (nCurPigeonArg!=R.string.empty_string)
                                    &&  (nCurPigeonArg!=R.string.cubesp_canbus_alarm_0)
                            ){
                        SpeechHelper.speak(SpeechHelper.SpeechChannel.scHints, realHost.getString(nCurPigeonArg));
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
