package com.bratania.survey;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bratania.App;
import com.bratania.base.AppConfig;
import com.bratania.base.BaseStaticOptions;
import com.bratania.base.DrawOptionSet;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.custom.SimpleCustomDrawView;
import com.bratania.custom.maps.MapMode;
import com.bratania.stxspecialprjlib.AzimuthMessage;
import com.bratania.stxspecialprjlib.FixStatus;
import com.bratania.stxspecialprjlib.ReceivedPacket;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.stxspecialprjlib.cubesp.CubeSpPacket;
import com.bratania.stxspecialprjlib.cubesp.LevelBarData;
import com.bratania.survey.cubesp.CubeSpCommands;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.cubesp.LevelBarCalc;
import com.bratania.survey.fragment.AcqBarInstaller;
import com.bratania.survey.fragment_ptstakeout_modes.PointStakeoutModesListener;
import com.bratania.survey.logic.mainsurveyactivity.LeftContentsPanelLogic;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClicker;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.TpsRecordManager;
import com.bratania.survey.stakeout.LineStakeout;
import com.bratania.survey.stakeout.PegPointStakeout;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutTarget;
import com.bratania.survey.stakeout.road.RoadSectionType;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;
import org.greenrobot.eventbus.EventBus;

public class MainSurveyActivity extends BaseSurveyActivity implements View.OnTouchListener,
        PointStakeoutModesListener, SurveyPanelEvents.Listener,
        GpsRecord.SurveyRecordListener, TpsRecord.SurveyRecordListener
{
    /**
     * This is static, so all instances of the activity share one options object for the life of
     * the process.
     */
    protected static StaticOptions mStaticOptions;

    LeftContentsPanelLogic mLeftContentsPanelLogic;

    private AcqBarInstaller mAcqBarInstaller = null;
    RelativeLayout mFrameLayout;
    View mTopBarContainer;
    SimpleCustomDrawView mAltimetricProfile;

    private WorkMode mSurveyModeId;
    /**
     * This remembers a failed lookup so that findViewById is not repeated on every refresh in
     * layouts without the pause/stop panel.
     */
    private boolean m_continue_show_layout_isAbsent = false;
    private LinearLayout m_continue_show_layout = null;//暂停、停止布局
    public final void setSurveyMode(WorkMode id, boolean ptStakeoutPegNoDirectSetup, boolean setSurveyDeviceAuto)
    {
        WorkMode surveyModeId = id;
        // Unless ptStakeoutPegNoDirectSetup is set, a peg-point request is resolved to the mode
        // held by PegPointStakeout. That resolved mode only decides whether the point-list button
        // is shown.
        if (!ptStakeoutPegNoDirectSetup && WorkMode.WORK_MODE_STAKEOUT_PEG_POINT == id)
        {
            surveyModeId = PegPointStakeout.getInstance().getMode();
        }
        this.mSurveyModeId = id;
        applySurveyDeviceSelection(setSurveyDeviceAuto);
        if (mAcqBarInstaller != null)
        {
            mAcqBarInstaller.setMode(mSurveyModeId);
        }
        // The rest of this method switches on the requested mode and not on the resolved one. Only
        // the point-list visibility just below uses the resolved peg mode.
        getSupportFragmentManager();
        if (surveyModeId.isStakeout()){
            this.setVisibility(R.id.btn_pointlist, View.GONE);
        }else {
            this.setVisibility(R.id.btn_pointlist, View.VISIBLE);
        }
        // Every mode-dependent control is first put back to a common default. A case below that
        // does not mention a view leaves it in this default state, so a new mode only needs to
        // list its differences.
        setVisibility(R.id.imageButton_Peg, View.GONE);
        setVisibility(R.id.panel_survey_commands, View.GONE);
        setVisibility(R.id.panel_ptstkout_modes, View.GONE); // 先统一隐藏

        setVisibility(R.id.imageButton_StakeLeft, View.GONE);
        setVisibility(R.id.imageButton_StakeRight, View.GONE);

        setVisibility(R.id.btn_roadsection, View.GONE); // 先统一隐藏
        setVisibility(R.id.btn_roadeditsectionpoint, View.GONE);
        setVisibility(R.id.btn_roadstkmodeswitch, View.GONE);
        setVisibility(R.id.btn_roads_mirrorcs, View.GONE);
        setVisibility(R.id.btn_measurearea, View.VISIBLE);//统一显示测量界面的工具
        setVisibility(R.id.btn_choose_cadelementbytap, View.VISIBLE);
        // This switch on the requested mode can override the defaults set above. Modes not listed
        // keep those defaults unchanged.
        switch (mSurveyModeId)
        {
        case WORK_MODE_STAKEOUT_GEOLOGYLINE:
        case WORK_MODE_STAKEOUT_LINE:
            setVisibility(R.id.btn_selptfromcad, View.GONE);
            setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
            setVisibility(R.id.imageButton_StakeLeft, View.VISIBLE);
            setVisibility(R.id.imageButton_StakeRight, View.VISIBLE);
            setVisibility(R.id.btn_measurearea, View.GONE);
            setVisibility(R.id.btn_choose_cadelementbytap, View.GONE);

            setVisibility(R.id.btn_pointlist, View.GONE);
            if (LineStakeout.getInstance().isPegEnabled())
            {
                setVisibility(R.id.imageButton_Peg, View.VISIBLE);
            }

            setVisibility(R.id.btnZoomAuto, View.VISIBLE);
            break;
        case WORK_MODE_STAKEOUT_POINT:
            setVisibility(R.id.btn_selptfromcad, View.GONE);
            setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);

            setVisibility(R.id.btnZoomAuto, View.VISIBLE);
            break;
        case WORK_MODE_STAKEOUT_PEG_POINT:
            {
                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
                setVisibility(R.id.btn_selptfromcad, View.GONE);
                setVisibility(R.id.btn_pointlist, View.GONE);
                PegPointStakeout pegPointStakeout = PegPointStakeout.getInstance();
                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
                setVisibility(R.id.btnZoomAuto, View.VISIBLE);
            }
            break;
        case WORK_MODE_SCANSURVEY:
            setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
            setVisibility(R.id.btn_pointlist, View.VISIBLE);
            setVisibility(R.id.panel_survey_commands, View.VISIBLE);
            setVisibility(R.id.btnZoomAuto, View.VISIBLE);
            break;
        case WORK_MODE_SURVEY:
            setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
            setVisibility(R.id.btn_pointlist, View.VISIBLE);
            if(AppConfig.hasFeature(4))
            {
                setVisibility(R.id.panel_survey_commands, View.VISIBLE);
            }
            setVisibility(R.id.btnZoomAuto, View.GONE);
            break;
        case WORK_MODE_TRIANGLE:
            setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
            setVisibility(R.id.btn_pointlist, View.VISIBLE);

            setVisibility(R.id.btnZoomAuto, View.GONE);
            setVisibility(R.id.panel_commands, View.GONE);
            setVisibility(R.id.panel_ptstkout_modes, View.GONE);
            setVisibility(R.id.panel_survey_commands, View.GONE);
            break;
        //道路采集
        case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:
        case WORK_MODE_STAKEOUT_NEWROADS:
            RoadStakeoutManager roadsStakeoutManager = RoadStakeoutManager.getInstance();
            boolean isXSection = roadsStakeoutManager.getSectionType() == RoadSectionType.CrossSection;
            setVisibility(R.id.btn_selptfromcad, View.GONE);
            setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
            setVisibility(R.id.imageButton_StakeLeft, View.GONE);
            setVisibility(R.id.imageButton_StakeRight, View.GONE);
            setVisibility(R.id.btn_measurearea, View.GONE);
            setVisibility(R.id.btn_choose_cadelementbytap, View.GONE);

            setVisibility(R.id.btn_pointlist, View.GONE);
            setVisibility(R.id.btnZoomAuto, View.VISIBLE);

            setVisibility(R.id.btn_roadsection, View.VISIBLE);
            setVisibility(R.id.btn_roadeditsectionpoint, View.VISIBLE);
            setVisibility(R.id.btn_roadstkmodeswitch, View.VISIBLE);
            // The mirror button is shown only when the current road section type is a cross
            // section.
            setVisibility(R.id.btn_roads_mirrorcs, isXSection ? View.VISIBLE : View.GONE);

            break;
        default:
            break;
        }

        // Passing (false, false) always leaves the dual-mode switch panel INVISIBLE after a mode
        // change.
        updateSurveyCommands2Visibility(false, false);//更新采集或放样双模切换按钮是否显示

        // 根据当前处于的模式，对一些panel进行特殊设置
        if (this.mSurveyModeId == WorkMode.WORK_MODE_SURVEY)
        {
            setSurveyPanelFlag(true);
        }
        else if (this.mSurveyModeId == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS)
        {
            XSectionAcquirePanel tempmeasurepanel = getMeasurePanel();
            if (tempmeasurepanel != null)
            {
                tempmeasurepanel.setActive(false);
                tempmeasurepanel.refreshPanel();
            }
        }
        else
        {
            if (this.mSurveyModeId.isStakeout())
            {
                // This branch runs only when the mode reports isStakeout(). The triangle check is
                // the only case that passes true to setStakeoutPanelFlag.
                if (this.mSurveyModeId == WorkMode.WORK_MODE_TRIANGLE)
                {
                    setStakeoutPanelFlag(true);
                }
                else
                {
                    setStakeoutPanelFlag(false);
                }
            }
        }
    }

    /**
     * 功 能 描 述 : 采集或放样双模切换按钮 是否显示
     */
    public final void updateSurveyCommands2Visibility(boolean enableAndGone, boolean exceptWhenEnableIsGone)
    {
        View viewSurveyCmds2 = findViewById(R.id.panel_survey_commands2);
        if (viewSurveyCmds2 != null)
        {
            boolean gone;
            // With both flags set, this toggles the panel: a visible panel is hidden and a hidden
            // one is shown. Otherwise the first flag alone decides, so (true, false) shows it and
            // (false, any) hides it.
            if (enableAndGone && exceptWhenEnableIsGone)
            {
                gone = viewSurveyCmds2.getVisibility() == View.VISIBLE;
            }
            else
            {
                gone = !enableAndGone;
            }
            // INVISIBLE is used rather than GONE, so the panel keeps its space in the layout while
            // hidden.
            viewSurveyCmds2.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public final void onSurveyRefresh()
    {
        super.onSurveyRefresh();
    }

    /// <summary>
    /// 功能描述 ：更新暂停、停止fram布局(GPS)
    /// </summary>
    public final void updateContinueShowLayoutGps()
    {
        //如果未初始化,则初始化
        if (m_continue_show_layout == null)
        {
            //没有or已经找过
            if (m_continue_show_layout_isAbsent)
            {
                return;
            }
            m_continue_show_layout = (LinearLayout) findViewById(R.id.continue_show_layout);
            //无该布局!!!!
            if (m_continue_show_layout == null)
            {
                m_continue_show_layout_isAbsent = true;
                return;
            }
        }
        GpsRecord gpsRec = RecordManager.getInstance().getGpsRecord();
        PointRecordMode pointRecMode = gpsRec.getPointRecordMode();
        StoreRecordMode storeRecMode = gpsRec.getStoreRecordMode();
        //当前为连续点模式 -->显示暂停、停止
        if (PointRecordMode.POINT_RECORD_MODE_CONTINUUM == pointRecMode)
        {
            m_continue_show_layout.setVisibility(View.VISIBLE);//显示暂停/停止布局
            //如果为暂停状态,则按钮显示启动
            if (StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE == storeRecMode)
            {
                setButtonText(R.id.button_stop, R.string.button_start);
            }
            else if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START == storeRecMode)
            {
                setButtonText(R.id.button_stop, R.string.button_pause);
            }
            else
            {
                m_continue_show_layout.setVisibility(View.INVISIBLE);//隐藏
            }
        }
        else
        {
            m_continue_show_layout.setVisibility(View.INVISIBLE);//隐藏
        }
    }

    @Override
    public final BaseStaticOptions GetStaticOptions()
    {
        return mStaticOptions;
    }

    @Override
    public final boolean isMapModeOn()
    {
        BaseStaticOptions options = GetStaticOptions();
        // Missing options count as map mode on. If no value is stored for the key, the default
        // mmOff is returned, which counts as off.
        return options == null || MapMode.mmOff != options.getOption("{EA4B7092-6A74-40d1-B24F-3EDFCC0696E9}", MapMode.mmOff, MapMode.class);
    }

    /// <summary>
    /// 功能描述 ：更新暂停、停止fram布局(TPS)
    /// </summary>
    public final void updateContinueShowLayoutTps()
    {
        // Unlike the GPS variant, this looks the layout up on every call and caches nothing.
        LinearLayout continue_show_layout = (LinearLayout) findViewById(R.id.continue_show_layout);//暂停、停止fram布局
        if (continue_show_layout == null)
        {
            return;
        }
        TpsRecord tpsRec = TpsRecordManager.getTpsRecord();
        PointRecordMode pointRecMode = tpsRec.getPointRecordMode();
        StoreRecordMode storeRecMode = tpsRec.getStoreRecordMode();
        //当前为连续点模式 -->显示暂停、停止
        if (PointRecordMode.POINT_RECORD_MODE_CONTINUUM == pointRecMode)
        {
            continue_show_layout.setVisibility(View.VISIBLE);//显示暂停/停止布局
            //如果为暂停状态,则按钮显示启动
            if (StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE == storeRecMode)
            {
                setButtonText(R.id.button_stop, R.string.button_start);
            }
            else if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START == storeRecMode)
            {
                setButtonText(R.id.button_stop, R.string.button_pause);
            }
            else
            {
                continue_show_layout.setVisibility(View.INVISIBLE);//隐藏
            }
        }
        else
        {
            continue_show_layout.setVisibility(View.INVISIBLE);//隐藏
        }
    }

    @Override
    public final void initDrawPanelView(MapScreenConvert convert)
    {
        // The view3d view must be a DrawPanelViewBase, or this cast throws. The map converter is
        // applied before the draw options are selected for this screen.
        mDrawPanelView = (DrawPanelViewBase) findViewById(R.id.view3d);
        mDrawPanelView.mManager.setMapScreenConvert(convert);
        mDrawPanelView.getDrawOptionSet().select(DrawOptionSet.Target.MainSurveyActivity);

        // A draw extender is attached only for a DrawPanelView, and only in CubeSp mode.
        if (mDrawPanelView instanceof DrawPanelView)
        {
            DrawPanelView surveyDrawPanelView = (DrawPanelView) mDrawPanelView;

            // 加载扩展
            if(AppConfig.isCubeSpMode()){
                CubeSpConfig cubeSpConfig = CubeSpConfig.getInstance();
                String stdName = cubeSpConfig.getStdName();
                // A switch on a String throws NullPointerException when stdName is null.
                switch (stdName) {
                    case "STD-BYROWS": case "STD-BYPTS": case "STD-BYPTS-NOAB":
                        surveyDrawPanelView.setDrawExtender(new CubeSpDrawExtender(mDrawPanelView, getApplicationContext()));
                        break;
                    case "STD-ROOFTROLLEY":
                        surveyDrawPanelView.setDrawExtender(new CubeSpDrawExtender(mDrawPanelView, getApplicationContext()));
                        break;
                    case "STD-POSINCAZMCHK":
                        surveyDrawPanelView.setDrawExtender(new CubeSpDrawExtender(mDrawPanelView, getApplicationContext()));
                        break;
                    default:
                        surveyDrawPanelView.setDrawExtender(new CubeSpDrawExtender(mDrawPanelView, getApplicationContext()));
                        break;
                }
            }
        }
    }

    @Override
    public final void InitStaticOptions()
    {
        // The options are created only once. Later activity instances reuse the existing static
        // object.
        if (mStaticOptions != null)
        {
            return;
        }

        StaticOptions opts = new StaticOptions();
        mStaticOptions = opts;
    }

    protected StartMeasureClicker m_clklst_startmeasure;
    @Override
    public void InitUIEx(Bundle savedInstanceState)
    {
        super.InitUIEx(savedInstanceState);
        mFrameLayout=(RelativeLayout)findViewById(R.id.framelayout);
        mTopBarContainer=findViewById(R.id.gnss_top_bar_container);
        mAltimetricProfile=(SimpleCustomDrawView)findViewById(R.id.scd_CubeSpAltimetricProfile);
        //设置点击监听
        setOnClickListenerToThis(new int[]{R.id.btnSurveyExit, R.id.button_back});

        //添加左侧功能面板
        LeftContentsPanel leftContentsPanel;
        // The left contents panel is optional. When the layout lacks it, mLeftContentsPanelLogic
        // stays null.
        if ((leftContentsPanel = (LeftContentsPanel) findViewById(R.id.left_contents_panel)) != null)
        {
            mLeftContentsPanelLogic = new LeftContentsPanelLogic(this, leftContentsPanel);
        }
    }

    @Override
    public final void initAcqModeIcons()
    {
        // Only GPS and TPS devices update the acquisition-mode icon. Other device types leave the
        // button as it is.
        DeviceType type = App.getInstance().getDeviceType();
        int id;
        switch (type){
            case GPS:
                ImageButton btnAcqModeIcon = (ImageButton) findViewById(R.id.btn_change_acqmode);
                // This returns early when the layout has no acquisition-mode button.
                if (btnAcqModeIcon == null)
                {
                    return;
                }
                GpsRecord gpsRecord = RecordManager.getInstance().getGpsRecord();
                PointRecordMode mode = gpsRecord.getPointRecordMode();

                switch (mode)
                {
                    case POINT_RECORD_MODE_CONTROL: //控制点
                        id = R.drawable.recmode_1_controlpt;
                        getResources().getString(R.string.string_control_point);
                        break;
                    case POINT_RECORD_MODE_HOUSE_CORNER: //房角点
                        id = R.drawable.recmode_4_cornerpt;
                        getResources().getString(R.string.string_house_corner_point);
                        break;
                    case POINT_RECORD_MODE_QUICK: //快速点
                        id = R.drawable.recmode_2_quickpt;
                        getResources().getString(R.string.string_quick_point);
                        break;
                    case POINT_RECORD_MODE_CONTINUUM://连续点
                        id = R.drawable.recmode_3_autopt;
                        getResources().getString(R.string.string_auto_point);
                        break;
                    case POINT_RECORD_MODE_STOP_AND_GO:
                        id = R.drawable.recmode_6_stopngo;
                        getResources().getString(R.string.string_stop_and_go_point);
                        break;
                    case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS://倾斜点
                        id = R.drawable.recmode_7_tiltpt;
                        getResources().getString(R.string.string_tilt_point);
                        break;
                    default:
                        id = R.drawable.recmode_0_landpoint;
                        getResources().getString(R.string.string_topo_point);
                        break;
                }

                if (id != -1)
                {
                    // Failures while loading or setting the drawable are printed and swallowed, so
                    // the button keeps its previous icon.
                    try {
                        btnAcqModeIcon.setImageDrawable(safeGetDrawable(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case TPS:
                ImageButton tpsbtnAcqModeIcon = (ImageButton) findViewById(R.id.btn_change_acqmode);
                if (tpsbtnAcqModeIcon == null)
                {
                    return;
                }
                TpsRecord tpsRecord = TpsRecordManager.getTpsRecord();
                PointRecordMode tpsmode = tpsRecord.getPointRecordMode();
                switch (tpsmode)
                {
                    case POINT_RECORD_MODE_CONTROL: //控制点
                        id = R.drawable.recmode_1_controlpt;
                        getResources().getString(R.string.string_control_point);
                        break;
                    case POINT_RECORD_MODE_HOUSE_CORNER: //房角点
                        id = R.drawable.recmode_4_cornerpt;
                        getResources().getString(R.string.string_house_corner_point);
                        break;
                    case POINT_RECORD_MODE_QUICK: //快速点
                        id = R.drawable.recmode_2_quickpt;
                        getResources().getString(R.string.string_quick_point);
                        break;
                    case POINT_RECORD_MODE_CONTINUUM://连续点
                        id = R.drawable.recmode_3_autopt;
                        getResources().getString(R.string.string_auto_point);
                        break;
                    case POINT_RECORD_MODE_STOP_AND_GO:
                        id = R.drawable.recmode_6_stopngo;
                        getResources().getString(R.string.string_stop_and_go_point);
                        break;
                    case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS://倾斜点
                        id = R.drawable.recmode_7_tiltpt;
                        getResources().getString(R.string.string_tilt_point);
                        break;
                    default:
                        id = R.drawable.recmode_0_landpoint;
                        getResources().getString(R.string.string_topo_point);
                        break;
                }

                if (id != -1)
                {
                    try {
                        tpsbtnAcqModeIcon.setImageDrawable(safeGetDrawable(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default :
                break;
        }
    }

    @Override
    public final void MainThread_HandleEvent_GEPOSE(Object obj1){
        super.MainThread_HandleEvent_GEPOSE(obj1);
    }

    @Override
    public final void MainThread_HandleEvent_GPSHDNUPD(Object obj1){
        super.MainThread_HandleEvent_GPSHDNUPD(obj1);
    }

    @Override
    public final void MainThread_HandleEvent_GPSPOSCHG(Object obj1){
        super.MainThread_HandleEvent_GPSPOSCHG(obj1);
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> cls)
    {
        // This always allows the IMU popup to be shown on this screen.
        return true;
    }

    @Override
    public final void OnReceivePacket(ReceivedPacket packet)
    {
        // The base class handles every packet first. The CubeSp-specific handling below runs only
        // in CubeSp mode.
        super.OnReceivePacket(packet);

        if(AppConfig.isCubeSpMode()){
            switch (packet.getCommandId()) {
                // For command 116, a measurement is started through the activity's start-measure
                // clicker.
                case 116:
                    CubeSpCommands.startMeasure(m_clklst_startmeasure);
                    break;
                case 404:
                case 511:
                    //---第一部分：更新方位角信息
                    if (SurveyController.getInstance().getWorkMode() == WorkMode.WORK_MODE_CUBESP_STAKEOUT)
                    {
                        LevelBarData levelBarData = SpecialProjectHub.getInstance().getLevelBarData();
                        if (levelBarData.isValid && levelBarData.sourceIsECU)//仅当由 ECU 板回送方位角，才更新方位角信息
                        {
                            EventBus.getDefault().post(new AzimuthMessage(levelBarData.AzimuthDegAngle));
                        }
                        //---第二部分：若当前正在放样，则执行更新编码值的相关动作
                        double encoder = Double.NaN;
                        StakeoutTarget stakeoutTarget = StakeoutManager.getInstance().getCurrentTarget();
                        if (stakeoutTarget != null && stakeoutTarget.pointNode != null && stakeoutTarget.pointNode.getNumber() >= -1)//点号大于等于-1
                        {
                            encoder = LevelBarCalc.computeProcessed(levelBarData);
                        }
                        //发送给 CUBE_SP 的命令（带编码）
                        SpecialProjectHub spHub = SpecialProjectHub.getInstance();
                        // The packet is sent only when the hub is ready and has a connection.
                        // Otherwise nothing is written and no error is raised.
                        if (spHub.isReady())
                        {
                            FixStatus link = spHub.getConnection();
                            if (link != null)
                            {
                                // Encode or write failures are printed and not rethrown, so the
                                // level-bar redraw below still happens.
                                try
                                {
                                    CubeSpPacket cubeSpPacket = new CubeSpPacket(CubeSpDrawExtender.getInstance());
                                    cubeSpPacket.EncoderProcessed = encoder;
                                    byte[] buffer = spHub.encode(cubeSpPacket);
                                    link.write(buffer);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    //重绘水准仪
                    Handler handler = getMainThreadGenericHandler();
                    handler.removeCallbacksAndMessages(mInvalidateLevelBarRunnable);
                    // The invalidate is posted through the main-thread handler, so the level bar
                    // is redrawn on the UI thread.
                    handler.post(mInvalidateLevelBarRunnable);
                    break;
            }
        }
    }

    /// <summary>
    /// 水准仪重绘
    /// </summary>
    private final Runnable mInvalidateLevelBarRunnable=new Runnable(){
        @Override
        public void run()
        {
            View view = findViewById(R.id.cubesp_levelbar);
            // Layouts without the level bar skip the redraw.
            if (view != null)
            {
                view.invalidate();
            }
        }
    };
}
