/*
 * Builds a grid menu of survey-time tools and acts on taps from it. Which entries appear depends
 * on the current work mode, the device type and the edition. getMenuItems assembles CommandEntry
 * records, and the inner MenuCommandHandler returned by createGridViewEvent switches on the tapped
 * MenuType. The point-picking commands end by returning a Gson-serialized SurveyPointData under
 * "point_json" with RESULT_USETHISPOINT. Picks made in the library or the CAD view come back
 * through onActivityResult and take that same path. Most other commands start another screen and
 * finish this one, and the back actions finish with RESULT_CANCELED.
 */
package com.bratania.cube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.bratania.App;
import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.GeoBaseActivity;
import com.bratania.calibration.imu.IMUMagneticInitializationActivity;
import com.bratania.calibration.imu.IMUTiltCalibrationActivity;
import com.bratania.calibration.imu.IMUTiltInitializationActivity;
import com.bratania.cmdexec.CommandExecutor;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubeminicad.CadEditor;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointLibraryLauncher;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.setting.SensorConfigActivity;
import com.bratania.setting.SettingStakeoutPointActivity;
import com.bratania.setting.SoundsConfigActivity;
import com.bratania.survey.SurveyPointData;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SelectPtOnCADViewActivity;
import com.bratania.survey.SurveyController;
import com.bratania.survey.WorkMode;
import com.bratania.survey.record.RecordPoint;
import com.bratania.tools.PolarPointCalculateActivity;
import com.bratania.tools.ToolsAveragedPoint;
import com.bratania.tools.ToolsFourKnownPointCalculateActivity;
import com.bratania.tools.ToolsSpaceDistanceActivity;
import com.bratania.tools.ToolsTwoPointCalculateActivity;

import java.util.ArrayList;

public class SurveyTools extends NavigationBarSinglePage
{
    /**
     * Request codes for the point-library and CAD pickers, matched in onActivityResult; they must
     * stay distinct from each other for the two branches to be told apart.
     */
    public static final int REQCODE_SELECTPTFROMLIBRARY = 1;
    public static final int REQCODE_SELECTPTFROMCAD = 2;

    /**
     * Result codes sent back to the caller. They start at 1, Android's RESULT_FIRST_USER, so they
     * never collide with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_USETHISPOINT = 1;
    public static final int RESULT_CURROPENENTITYPAUSED = 2;
    public static final int RESULT_CURROPENENTITYRESUMED = 3;

    /**
     * Only delegates; the grid, title and navigation bar are set up by the superclass, which calls
     * back into getTitleText, getMenuItems and createGridViewEvent.
     */
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public final String getTitleText()
    {
        return getString( R.string.surveytools_title );
    }

    /**
     * Each call binds a fresh handler to the given host; grid taps end up in its handleAction.
     */
    @Override
    public final DebouncedClickHandler createGridViewEvent( GeoBaseActivity host )
    {
        return new MenuCommandHandler( host );
    }

    /**
     * Rebuilt from live state on each call, and entries appear in the order they are added. For
     * example, in survey mode on a GPS device, with an edition that is neither basic nor pro and
     * has feature 5, the list is 6 connect and COGO entries plus 3 hidden-point entries plus
     * averaging, then layers, entity list, sensors, audio, record settings and display: 16 in all.
     */
    @Override
    public final ArrayList<CommandEntry> getMenuItems()
    {
        DeviceType deviceType = App.getInstance().getDeviceType();
        // Only the GPS device type counts as having a sensor, and only then is the tilt/sensor
        // entry offered.
        final boolean hasSensor = deviceType == DeviceType.GPS;

        DeviceType base = DeviceType.Invalid;
        WorkMode mode = SurveyController.getInstance().getWorkMode();

        ArrayList<CommandEntry> items = new ArrayList<>();
        CommandEntry item;

        // Only these three work modes get the point-connection, pause/resume and COGO tools; in
        // any stakeout mode the list begins with CAD layers.
        boolean bSurveyMode = ( mode == WorkMode.WORK_MODE_SURVEY
                                || mode == WorkMode.WORK_MODE_SCANSURVEY
                                || mode == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS );

        if ( bSurveyMode )
        {
            item = new CommandEntry();
            item.commandID = MenuType.id_btn_uselastpt;
            item.titleResId = R.string.surveytools_btn_uselastpoint;
            item.resIcon = R.drawable.connecttolastpt;
            items.add( item );

            item = new CommandEntry();
            item.commandID = MenuType.id_btn_useptfromlist;
            item.titleResId = R.string.surveytools_btn_usepointfromlist;
            item.resIcon = R.drawable.connecttoptfromlist;
            items.add( item );

            item = new CommandEntry();
            item.commandID = MenuType.id_btn_useptfromcad;
            item.titleResId = R.string.surveytools_btn_usepointfromcad;
            item.resIcon = R.drawable.connecttoptfromcad;
            items.add( item );

            item = new CommandEntry();
            item.commandID = MenuType.id_btn_pauseentandsurveypt;
            item.titleResId = R.string.surveytools_btn_pauseentandsurveypt;
            item.resIcon = R.drawable.pauseentacqandcollectpts;
            items.add( item );

            item = new CommandEntry();
            item.commandID = MenuType.id_btn_resumepausedentity;
            item.titleResId = R.string.surveytools_btn_resumepausedentity;
            item.resIcon = R.drawable.resumeentacq;
            items.add( item );

            //space distance
            item = new CommandEntry();
            item.commandID = MenuType.id_btn_cogo_twoptdistance;
            item.titleResId = R.string.main_menu_tools_distance;
            item.resIcon = R.drawable.x_space_distance;
            items.add( item );

            // The three hidden-point calculators are each withheld from the basic edition by their
            // own identical check.
            if ( !AppConfig.isBasicEdition() )
            {
                item = new CommandEntry();
                item.commandID = MenuType.id_btn_cogo_hiddenptdistdistint;
                item.titleResId = R.string.surveytools_btn_hiddenpoint_distdistintersection;
                item.resIcon = R.drawable.hiddenptdistdistint;
                items.add( item );
            }

            if ( !AppConfig.isBasicEdition() )
            {
                item = new CommandEntry();
                item.commandID = MenuType.id_btn_cogo_hiddenpt2alignint;
                item.titleResId = R.string.surveytools_btn_hiddenpoint_2alignmentintersection;
                item.resIcon = R.drawable.hiddenpt2aligninters;
                items.add( item );
            }

            if ( !AppConfig.isBasicEdition() )
            {
                item = new CommandEntry();
                item.commandID = MenuType.id_btn_cogo_hidden2ptdistangofs;
                item.titleResId = R.string.title_tools_two_point_line_angle;
                item.resIcon = R.drawable.x_twopoint_line_angle;
                items.add( item );
            }

            // Averaging needs an edition that is neither basic nor pro, and also feature 5 to be
            // enabled.
            if ( !AppConfig.isBasicEdition() && !AppConfig.isProEdition()
                    && AppConfig.hasFeature( 5 )
                    )
            {
                item = new CommandEntry();
                item.commandID = MenuType.id_btn_cogo_ptaveraging;
                item.titleResId = R.string.title_tools_pointaveraging;
                item.resIcon = R.drawable.x_point_averaging;
                items.add( item );
            }
        }

        item = new CommandEntry();
        item.commandID = MenuType.id_btn_cadlayers;
        item.titleResId = R.string.surveytools_btn_cadlayers;
        item.resIcon = R.drawable.cad_layers;
        items.add( item );

        item = new CommandEntry();
        item.commandID = MenuType.id_btn_entitylist;
        item.titleResId = R.string.surveytools_btn_entitylist;
        item.resIcon = R.drawable.cad_entity_list;
        items.add( item );

        if ( hasSensor )
        {
            item = new CommandEntry();
            item.commandID = MenuType.id_btn_sensor_options;
            item.titleResId = R.string.title_tilt_survey;
            item.resIcon = R.drawable.config_sensors;
            items.add( item );
        }

        item = new CommandEntry();
        item.commandID = MenuType.id_btn_voices_options;
        item.titleResId = R.string.title_audiosettings;
        item.resIcon = R.drawable.sound_settings;
        items.add( item );

        item = new CommandEntry();
        // One command id serves both modes; only the title changes with mode.isStakeout(), and the
        // handler treats both titles alike.
        item.commandID = MenuType.id_btn_surveymode_recsettings;
        if ( mode.isStakeout() )
        {
            item.titleResId = R.string.title_stakeout_setting;
        }
        else
        {
            item.titleResId = R.string.title_record_setting;
        }
        item.resIcon = R.drawable.survey_setting;
        items.add( item );

        if ( AppConfig.hasFeature( 5 ) )
        {
            item = new CommandEntry();
            item.commandID = MenuType.MENU_TYPE_SETTING_DISPLAY;
            item.titleResId = R.string.main_menu_setting_display;
            item.resIcon = R.drawable.display_set_bratania;
            items.add( item );
        }

        // The topo-point settings entry needs a non-basic edition, feature 5 and one of the five
        // stakeout modes listed; every other mode, including the survey modes, falls to default
        // and adds nothing.
        if ( !AppConfig.isBasicEdition() )
        {
            if ( AppConfig.hasFeature( 5 ) )
            {
                switch ( mode )
                {
                    case WORK_MODE_STAKEOUT_POINT:
                    case WORK_MODE_STAKEOUT_LINE:
                    case WORK_MODE_STAKEOUT_PEG_POINT:
                    case WORK_MODE_STAKEOUT_GEOLOGYLINE:
                    case WORK_MODE_STAKEOUT_NEWROADS:
                    {
                        item = new CommandEntry();
                        item.commandID = MenuType.MENU_TYPE_SETTING_RECORD_TOPOPOINT_CUBESP;
                        item.titleResId = R.string.title_topo_point_settings;
                        item.resIcon = R.drawable.recmode_0_landpoint;
                        items.add( item );
                        break;
                    }

                    default:
                    {
                        break;
                    }
                }
            }
        }

        return items;
    }

    /**
     * Guard for the three "connect to point" commands: it returns true only when an entity is
     * being collected, otherwise it shows a toast and returns false so the caller can break out.
     */
    public final boolean isEntityStarted()
    {
        ProjectDataSourceDB instance = DataManager.getInstance();

        //當前未开始工作,则不执行
        // status -1 and 1 mean no entity is being collected
        int status = instance.getEntityStatus();
        // Any status other than these two values, including 0 or 2, counts as started.
        boolean bStarted = status != -1 && status != 1;

        if ( !bStarted )
        {
            makeTextString( R.string.survey_startcollectinganentityfirst, false );
        }

        return bStarted;
    }

    /**
     * Inner (non-static) class, so startActivity, finish, setResult and makeTextString act on the
     * enclosing SurveyTools activity.
     */
    public final class MenuCommandHandler extends DebouncedClickHandler
    {
        public MenuCommandHandler( GeoBaseActivity owner )
        {
            super( owner );
        }

        @Override
        public final void handleAction( MenuType idCommand )
        {
            switch ( idCommand )
            {
                // getMenuItems in this class never adds these three ids; when they do arrive, the
                // nested switch picks one IMU screen and this menu closes after starting it.
                case id_btn_imu_acttest1:
                case id_btn_imu_acttest2:
                case id_btn_imu_acttest3:
                {
                    Intent intent = null;

                    switch ( idCommand ) {
                        case id_btn_imu_acttest1: {
                            intent = new Intent( SurveyTools.this, IMUMagneticInitializationActivity.class );
                            break;
                        }

                        case id_btn_imu_acttest2: {
                            intent = new Intent(SurveyTools.this, IMUTiltCalibrationActivity.class);
                            break;
                        }

                        case id_btn_imu_acttest3: {
                            intent = new Intent( SurveyTools.this, IMUTiltInitializationActivity.class );
                            break;
                        }
                    }

                    if ( intent != null )
                    {
                        startActivity( intent );
                        finish();
                    }
                    break;
                }

                //连接到最后一个点（仅限采集模式！）
                case id_btn_uselastpt:
                {
                    // Point connection makes sense only while an entity is being collected;
                    // without one the menu stays open after the toast.
                    if ( !isEntityStarted() )
                    {
                        break;
                    }

                    // Starts at -1 so that a null lookup result falls through to the "no points"
                    // toast instead of returning a point.
                    long lngPID = -1;
                    ProjectDataSourceDB instance = DataManager.getInstance();
                    // Takes whatever single point ProjectSqlQuery yields for POINT_TYPE_ALL; no
                    // further filtering is done here.
                    RecordPoint pt = ProjectSqlQuery.getPointOfType( instance.getDatabase(), PointType.POINT_TYPE_ALL );
                    if ( pt != null )
                    {
                        lngPID = pt.Lng_m_nID;
                    }

                    if ( lngPID >= 0 )
                    {
                        SurveyPointData payload = new SurveyPointData();
                        payload.setPoint( pt );

                        Intent data = new Intent();
                        // serializeNulls keeps null fields as JSON keys,
                        // serializeSpecialFloatingPointValues lets NaN or Infinity coordinates
                        // serialize instead of Gson throwing, and disableHtmlEscaping leaves
                        // characters such as < > & = ' literal in point names.
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        builder.serializeSpecialFloatingPointValues();
                        builder.disableHtmlEscaping();
                        String strJSON = builder.create().toJson( payload );

                        data.putExtra( "point_json", strJSON );
                        // The result must be set before finish() for the calling activity to
                        // receive the point JSON.
                        setResult( SurveyTools.RESULT_USETHISPOINT, data );
                        makeTextString( StringFormatter.format(  getString( R.string.survey_thisptused ), payload.name ), false );

                        finish();
                    }
                    else
                    {
                        makeTextString( R.string.survey_therearenopoints, false );
                    }
                    break;
                }

                case id_btn_useptfromlist:
                {
                    if ( !isEntityStarted() )
                    {
                        break;
                    }

                    // Chooses the new library launcher or the old library activity. The launcher
                    // is given request code 1, equal to REQCODE_SELECTPTFROMLIBRARY, so a result
                    // delivered with that code lands in the same onActivityResult branch.
                    if ( AppConfig2.isNewLibraryEnabled() )
                    {
                        PointLibraryLauncher.launch( new PointLibraryLauncher.LaunchParams( SurveyTools.this, 1, PointSelectMode.SelectPtRetENZAndLLH ) );
                    }
                    else
                    {
                        Intent intent = new Intent();

                        // The old library reads this integer flag to learn which selection mode to
                        // run, here returning ENZ and LLH.
                        intent.putExtra( "PointLibraryFlag", PointSelectMode.SelectPtRetENZAndLLH.asInt() );
                        intent.setClass( SurveyTools.this, Old_PointLibraryActivity.class );
                        startActivityForResult( intent, REQCODE_SELECTPTFROMLIBRARY );
                    }
                    break;
                }

                case id_btn_useptfromcad:
                {
                    if ( !isEntityStarted() )
                    {
                        break;
                    }

                    // The CAD picker's result returns under REQCODE_SELECTPTFROMCAD; the two null
                    // arguments are passed through as they are.
                    SelectPtOnCADViewActivity.startFromActivity( SurveyTools.this, REQCODE_SELECTPTFROMCAD, null, null );
                    break;
                }

                // Unlike the connect commands, pausing skips isEntityStarted and instead needs an
                // open entity that is not already paused.
                case id_btn_pauseentandsurveypt:
                {
                    ProjectDataSourceDB dataSource = DataManager.getInstance();
                    CadEditor.ActionState currOpenEntity = dataSource.getOpenEntity();

                    if ( currOpenEntity == null )
                    {
                        makeTextString( R.string.cad_nocurrentopenentitytopause, false );
                        break;
                    }

                    if ( currOpenEntity.isPaused )
                    {
                        makeTextString( R.string.cad_anentityisalreadypaused, false );
                        break;
                    }

                    boolean bSuccess = false;
                    // The lookup of the CAD data and the pause both happen while holding the data
                    // source's monitor, so any other code synchronizing on the same DataManager
                    // instance cannot run in between.
                    synchronized ( dataSource )
                    {
                        CADProjectData cadDataSource = dataSource.getCADProjectData();
                        if ( cadDataSource != null )
                        {
                            bSuccess = cadDataSource.pause();
                        }
                    }
                    // Only on success does the caller get RESULT_CURROPENENTITYPAUSED, with an
                    // empty Intent; on failure the menu stays open with an error toast.
                    if ( bSuccess )
                    {
                        makeTextString( R.string.cad_entitypaused, false );
                        setResult( RESULT_CURROPENENTITYPAUSED, new Intent() );
                        finish();
                    }
                    else
                    {
                        makeTextString( R.string.cad_couldnotpausecurrentopenentity, false );
                    }
                    break;
                }

                case id_btn_resumepausedentity:
                {
                    ProjectDataSourceDB dataSource = DataManager.getInstance();
                    CadEditor.ActionState currOpenEntity = dataSource.getOpenEntity();

                    if ( currOpenEntity == null )
                    {
                        makeTextString( R.string.cad_nocurrentopenentitytoresume, false );
                        break;
                    }

                    // Resuming is the mirror case: it needs an open entity that is currently
                    // paused.
                    if ( !currOpenEntity.isPaused )
                    {
                        makeTextString( R.string.cad_entityisnotpaused, false );
                        break;
                    }

                    // Unlike pausing, this call is not wrapped in a synchronized block.
                    boolean bSuccess = dataSource.resumeEntity( false );
                    if ( bSuccess )
                    {
                        makeTextString( R.string.cad_entityresumed, false );
                        setResult( RESULT_CURROPENENTITYRESUMED, new Intent() );
                        finish();
                    }
                    else
                    {
                        makeTextString( R.string.cad_couldnotresumecurrentopenentity, false );
                    }
                    break;
                }

                // The COGO tools start their own screen and close this menu without calling
                // setResult, so the caller sees Android's default RESULT_CANCELED.
                case id_btn_cogo_hiddenptdistdistint:
                {
                    startActivity( new Intent( SurveyTools.this, ToolsTwoPointCalculateActivity.class ) );
                    finish();
                    break;
                }

                case id_btn_cogo_hiddenpt2alignint:
                {
                    startActivity( new Intent( SurveyTools.this, ToolsFourKnownPointCalculateActivity.class ) );
                    finish();
                    break;
                }

                case id_btn_cogo_ptaveraging:
                {
                    Intent intent = new Intent( SurveyTools.this, ToolsAveragedPoint.class );
                    // The mode travels as an enum ordinal, so the receiving activity must decode
                    // it by position; reordering ToolsAveragedPoint.Mode would change which mode
                    // is meant.
                    intent.putExtra( "Mode", ToolsAveragedPoint.Mode.Averaging.ordinal() );

                    startActivity( intent );
                    finish();
                    break;
                }

                case id_btn_cogo_hidden2ptdistangofs:
                {
                    startActivity( new Intent( SurveyTools.this, PolarPointCalculateActivity.class ) );
                    finish();
                    break;
                }

                case id_btn_cogo_twoptdistance:
                {
                    startActivity( new Intent( SurveyTools.this, ToolsSpaceDistanceActivity.class ) );
                    finish();
                    break;
                }

                case id_btn_entitylist:
                {
                    startActivity( new Intent( getApplicationContext(), CADEntityListActivity.class ) );
                    finish();
                    break;
                }

                case id_btn_cadlayers:
                {
                    startActivity( new Intent( getApplicationContext(), CADLayersActivity.class ) );
                    finish();
                    break;
                }

                case id_btn_sensor_options:
                {
                    startActivity( new Intent( SurveyTools.this, SensorConfigActivity.class ) );
                    finish();
                    break;
                }

                case id_btn_voices_options:
                {
                    startActivity( new Intent( SurveyTools.this, SoundsConfigActivity.class ) );
                    finish();
                    break;
                }

                case id_btn_surveymode_recsettings:
                {
                    // No screen is started here; the menu hands this activity to SurveyController
                    // and then closes.
                    SurveyController.getInstance().attachActivity( SurveyTools.this );
                    finish();
                    break;
                }

                // getMenuItems in this class does not list this id; the case opens the point
                // stakeout settings directly.
                case id_btn_surveymode_recsettings_ptstkout:
                {
                    startActivity( new Intent( SurveyTools.this, SettingStakeoutPointActivity.class ) );
                    finish();
                    break;
                }

                case MENU_TYPE_SETTING_DISPLAY:
                {
                    // Display settings go through the shared CommandExecutor, the same way the
                    // main menu command is run.
                    CommandExecutor.execute( SurveyTools.this, MenuType.MENU_TYPE_SETTING_DISPLAY );
                    finish();
                    break;
                }

                case MENU_TYPE_SETTING_RECORD_TOPOPOINT_CUBESP:
                {
                    // The only action that does not finish this menu: the topo-point settings open
                    // on top of it, with the device bar, and report back through the popup
                    // callback.
                    PopupCallback popupCallback = new PopupCallback( SurveyTools.this );
                    ActivityWithTopDeviceBar.startWithDeviceBar( SurveyTools.this, App.getInstance().getDeviceType(), SurveyController.getInstance().getWorkMode(), PointRecordMode.POINT_RECORD_MODE_LANDFORM, popupCallback );
                    break;
                }

                default:
                {
                    break;
                }
            }
        }
    }

    /**
     * Back leaves with RESULT_CANCELED, so the caller knows no point or entity change took place.
     */
    @Override
    public final void onLeftButtonPressed()
    {
        setResult( RESULT_CANCELED );
        finish();
    }

    /**
     * Both picker branches work the same way. Only RESULT_OK with non-null data and an id of 0 or
     * more goes on, so a cancelled pick leaves the menu open without a message. A stored id that
     * no longer resolves gives a "point not found" toast.
     */
    @Override
    public final void onActivityResult( int requestCde, int resultCde, Intent data )
    {
        super.onActivityResult( requestCde, resultCde, data );

        switch ( requestCde )
        {
            case REQCODE_SELECTPTFROMLIBRARY:
            {
                if ( resultCde == RESULT_OK && data != null )
                {
                    // The -1 default makes a missing "lng_point_id" extra fail the check below and
                    // be ignored.
                    long lngPtId = data.getLongExtra( "lng_point_id", -1 );
                    if ( lngPtId >= 0 )
                    {
                        RecordPoint point = ProjectSqlQuery.getPointById( DataManager.getInstance().getDatabase(), lngPtId );
                        if ( point != null )
                        {
                            SurveyPointData payload = new SurveyPointData();
                            payload.setPoint( point );

                            Intent intent = new Intent();
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            builder.serializeSpecialFloatingPointValues();
                            builder.disableHtmlEscaping();
                            String strJSON = builder.create().toJson( payload );

                            intent.putExtra( "point_json", strJSON );
                            setResult( SurveyTools.RESULT_USETHISPOINT, intent );

                            // The toast takes the name from the RecordPoint itself, whereas the
                            // last-point command reads it from payload.name.
                            String str = StringFormatter.format( getString( R.string.survey_thisptused ), point.m_strName );
                            makeTextString( str, false );
                            finish();
                        }
                        else
                        {
                            makeTextString( R.string.err_pointnotfound, false );
                        }
                    }
                }
                break;
            }

            // Same flow as the library branch, reached only through the CAD picker's request code.
            case REQCODE_SELECTPTFROMCAD:
            {
                if ( resultCde == RESULT_OK && data != null )
                {
                    long lngPtId = data.getLongExtra( "lng_point_id", -1 );
                    if ( lngPtId >= 0 )
                    {
                        RecordPoint point = ProjectSqlQuery.getPointById( DataManager.getInstance().getDatabase(), lngPtId );
                        if ( point != null )
                        {
                            SurveyPointData payload = new SurveyPointData();
                            payload.setPoint( point );

                            Intent intent = new Intent();
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            builder.serializeSpecialFloatingPointValues();
                            builder.disableHtmlEscaping();
                            String strJSON = builder.create().toJson( payload );

                            intent.putExtra( "point_json", strJSON );
                            setResult( SurveyTools.RESULT_USETHISPOINT, intent );

                            String str = StringFormatter.format( getString( R.string.survey_thisptused ), point.m_strName );
                            makeTextString( str, false );
                            finish();
                        }
                        else
                        {
                            makeTextString( R.string.err_pointnotfound, false );
                        }
                    }
                }
                break;
            }

            default:
            {
                break;
            }
        }
    }

    //重定置标准导航按钮处理函数,以便进行完全的控制
    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.button_back:
            {
                setResult( RESULT_CANCELED );
                finish();
                break;
            }
        }
    }
}
