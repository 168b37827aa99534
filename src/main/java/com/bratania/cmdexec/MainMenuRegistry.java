/*
 * Maps each main-menu entry, a MenuType, to the activity or command it opens, and decides whether
 * that entry may be launched at all. getInstance lazily builds one shared CommandRegistry and
 * fills it through registerCommands on first use. run first asks isAvailable whether the entry's
 * GPS or TPS prerequisite holds, and only then hands the entry to that shared registry.
 * Registration and availability are kept apart: an entry can be registered yet blocked, and a type
 * with no registration still passes isAvailable through its default branch. A few registrations
 * change depending on whether BaseUtils reports a phone.
 */
package com.bratania.cmdexec;

import com.bratania.AccessChecks;
import com.bratania.Fieldbook.ActivityFieldbook;
import com.bratania.PointSymbols.ActivityPointSymbolsLibraryChoose;
import com.bratania.base.ActivityAngleInputOrConverter;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.calibration.imu.TiltSurvey3TestActivity;
import com.bratania.cmdexec.cmds.AdminCommand;
import com.bratania.cmdexec.cmds.AdjustStationCommand;
import com.bratania.cmdexec.cmds.BaseCoordsCommand;
import com.bratania.cmdexec.cmds.BaseGeoSetCommand;
import com.bratania.cmdexec.cmds.CadCommand;
import com.bratania.cmdexec.cmds.CalculatorCommand;
import com.bratania.cmdexec.cmds.CoordinateSystemCommand;
import com.bratania.cmdexec.cmds.CubeSpDrgCommand;
import com.bratania.cmdexec.cmds.CubeSpStakeoutCommand;
import com.bratania.cmdexec.cmds.DataLinkCommand;
import com.bratania.cmdexec.cmds.DataLinkSettingCommand;
import com.bratania.cmdexec.cmds.DataLinkSettingM5Command;
import com.bratania.cmdexec.cmds.DeviceResetCommand;
import com.bratania.cmdexec.cmds.DistoCommand;
import com.bratania.cmdexec.cmds.EditSymbolCubeSpDrgCommand;
import com.bratania.cmdexec.cmds.ElevationStakeoutCommand;
import com.bratania.cmdexec.cmds.FixPdPtNamesCommand;
import com.bratania.cmdexec.cmds.GeologyStakeoutCommand;
import com.bratania.cmdexec.cmds.GriddedScanCommand;
import com.bratania.cmdexec.cmds.Gps1PointLocalizationCommand;
import com.bratania.cmdexec.cmds.GpsLocalizationCommand;
import com.bratania.cmdexec.cmds.PointListCommand;
import com.bratania.cmdexec.cmds.ProjectDataViewCommand;
import com.bratania.cmdexec.cmds.ProjectFileCommand;
import com.bratania.cmdexec.cmds.ProjectInfoCommand;
import com.bratania.cmdexec.cmds.ProjectManageCommand;
import com.bratania.cmdexec.cmds.R180CameraTestCommand;
import com.bratania.cmdexec.cmds.RadioDetectonSetupCommand;
import com.bratania.cmdexec.cmds.RescanFoldersCommand;
import com.bratania.cmdexec.cmds.RmsStudyCommand;
import com.bratania.cmdexec.cmds.RoadLibraryCommand;
import com.bratania.cmdexec.cmds.RobotTtsShowCommand;
import com.bratania.cmdexec.cmds.ScanSurveyCommand;
import com.bratania.cmdexec.cmds.SdrServiceCommand;
import com.bratania.cmdexec.cmds.SensorCalibrationCommand;
import com.bratania.cmdexec.cmds.ServiceCommand;
import com.bratania.cmdexec.cmds.StakeoutLineCommand;
import com.bratania.cmdexec.cmds.StakeoutPointCommand;
import com.bratania.cmdexec.cmds.StopRecordCommand;
import com.bratania.cmdexec.cmds.SurveyCommand;
import com.bratania.cmdexec.cmds.SwitchToGpsCommand;
import com.bratania.cmdexec.cmds.SwitchToTpsCommand;
import com.bratania.cmdexec.cmds.TsElectronicBubbleCommand;
import com.bratania.cmdexec.cmds.UserPointsLibraryCommand;
import com.bratania.cmdexec.cmds.View3DCommand;
import com.bratania.cmdexec.cmds.ViewGoogleEarthCommand;
import com.bratania.cmdexec.cmds.WmsExplorerCommand;
import com.bratania.cube.AboutProgramActivity;
import com.bratania.cube.CADEntityListActivity;
import com.bratania.cube.CADLayersActivity;
import com.bratania.cube.MenuType;
import com.bratania.cube.config.CustomDisplayMetricsConfigActivity;
import com.bratania.cube.config.EditEmailSettingsActivity;
import com.bratania.cube.config.EditNMEAOptionsActivity;
import com.bratania.device.activity.can.CANDeviceConnectActivity;
import com.bratania.device.activity.gps.ExtAtennaTypeActivity;
import com.bratania.device.activity.gps.GPSDeviceConnectActivity;
import com.bratania.device.activity.gps.GPSStateActivity;
import com.bratania.device.activity.gpsfwdbt.GPSFwdBTDeviceConnectActivity;
import com.bratania.device.activity.tps.TPSDeviceConnectActivity;
import com.bratania.device.rtk_setting.DeviceInformationActivity;
import com.bratania.device.rtk_setting.FoifBaseSetActivity;
import com.bratania.device.rtk_setting.FoifRoverSetActivity;
import com.bratania.device.rtk_setting.FoifStaticSetActivity;
import com.bratania.device.rtk_setting.InstrumentRegisterSetActivity;
import com.bratania.device.rtk_setting.RemoteBackSettingActivity;
import com.bratania.device.rtk_setting.RoverSetActivity;
import com.bratania.device.rtk_setting.RtkWorkModeConfigApplyActivity;
import com.bratania.device.rtk_setting.SokkiaBaseActivity;
import com.bratania.device.rtk_setting.SokkiaRoverActivity;
import com.bratania.device.rtk_setting.SouthBaseSetActivity;
import com.bratania.device.rtk_setting.SouthRoverSetActivity;
import com.bratania.device.rtk_setting.SouthStaticSetActivity;
import com.bratania.device.rtk_setting.StaticSetActivity;
import com.bratania.device.rtk_setting.UM980RoverSetActivity;
import com.bratania.device.rtk_setting.UbloxRoverSetActivity;
import com.bratania.device.rtk_setting.WiFiModeSettingActivity;
import com.bratania.device.rtk_setting.WorkPatternSetActivity;
import com.bratania.ftpserver.FTPManagerActivity;
import com.bratania.project.ProjectCodeActivity;
import com.bratania.project.ProjectImportRasterImageActivity;
import com.bratania.project.ProjectImportRtkFileActivity;
import com.bratania.project.dataexport.TransectDataExportActivity;
import com.bratania.project.dataexport.mcProjectFileExportActivity;
import com.bratania.project.dataimport.mcProjectDataImportActivity;
import com.bratania.setting.ActivityIconsSettings;
import com.bratania.setting.ActivitySettingsDebugTest;
import com.bratania.setting.AdvGPSConfigActivity;
import com.bratania.setting.DefsForNewProjectsActivity;
import com.bratania.setting.DisplaySettingsActivity;
import com.bratania.setting.MapProviderConfigActivity;
import com.bratania.setting.RemoteControlSettingsActivity;
import com.bratania.setting.SensorConfigActivity;
import com.bratania.setting.SettingLayersConfigActivity;
import com.bratania.setting.SettingRecordConfigActivity;
import com.bratania.setting.SettingsMockLocationTargetAppActivity;
import com.bratania.setting.SettingsShowPanelsActivity;
import com.bratania.setting.SettingsSubmenuActivity;
import com.bratania.setting.ShortcutKeysConfigActivity;
import com.bratania.setting.SoundsConfigActivity;
import com.bratania.setting.SurveyAreaSettingActivity;
import com.bratania.setting.SystemMoreSettingsConfigActivity;
import com.bratania.setting.TimezoneConfigActivity;
import com.bratania.setting.UnitsConfigActivity;
import com.bratania.setting.coordsystem.CoordModelActivity;
import com.bratania.setting.coordsystem.GeoidFileActivity;
import com.bratania.survey.gps.camera.GPSCameraTestActivity;
import com.bratania.survey.tps.stncalc_freestn.TPSFreeStationActivity;
import com.bratania.survey.tps.stncalc_stnonpt.TSStnOnPointActivity;
import com.bratania.survey.volumes.VolumesActivity;
import com.bratania.tin.MiniCADTINListActivity;
import com.bratania.tools.ToolsAreaCalculateActivity;
import com.bratania.tools.ToolsSurveyCalculateActivity;
import com.bratania.tools.ToolsTransformCoordinateActivity;
import com.bratania.tools.radio.RadioStationSettingActivity;
import com.bratania.wms.WMSServersActivity;

//Registry class for all commands from the menus
public final class MainMenuRegistry
{
	/**
	 * Decides from the enum value alone whether an entry may run. Any type not named in the GPS or
	 * TPS groups reaches default and returns true, so a new menu type is available unless a case
	 * label is added for it. Every AccessChecks call here passes false as its argument.
	 */
	public static boolean isAvailable(final MenuType menuType)
	{
		switch (menuType)
		{
		case MENU_TYPE_DEVICE_WORKING_MODE:
			// When BaseUtils reports the working-mode screen as always available, the GPS check is
			// skipped entirely, so the screen opens even without GPS function. Otherwise it
			// follows the same rule as the GPS group below.
			return BaseUtils.isWorkingModeAlwaysAvailable() ? true :  AccessChecks.isGpsFunctionAvailable(false);
		// These labels share a single return by falling through. To gate another GPS-dependent
		// device entry, add its case label to this run rather than writing a new return.
		case MENU_TYPE_DEVICE_GPS_STATE:
		case MENU_TYPE_DEVICE_DATALINK:
		case MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO:
		case MENU_TYPE_DEVICE_DATALINK_SETTING:
		case MENU_TYPE_DEVICE_DATALINK_SETTING_M5:
		case MENU_TYPE_DEVICE_WIFI_SETTING:
		case MENU_TYPE_DEVICE_INFO:
		case MENU_TYPE_DEVICE_REGISTER:
		case MENU_TYPE_DEVICE_REMOTER_UPLOAD:
		case MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOKKIA:
		case MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOKKIA:
		case MENU_TYPE_DEVICE_EXTANTENNATYPE:
		case MENU_TYPE_DEVICE_IMUTEST:
		case MENU_TYPE_DEVICE_NMEA_SETTINGS:
		case MENU_TYPE_DEVICE_STOPRECORD:
			return AccessChecks.isGpsFunctionAvailable(false);
		// The total-station station setups (on a known point and free station) and the electronic
		// bubble all require TPS function instead of GPS.
		case MENU_TYPE_ADJUST_TS_STNONPOINT:
		case MENU_TYPE_ADJUST_TS_FREESTATION:
		case MENU_TYPE_ADJUST_TS_EBUBBLE:
			return AccessChecks.isTpsFunctionAvailable(false);
		// These four labels have no statement of their own and fall straight into default, so they
		// return true exactly as an unlisted type would. Moving one of them into an earlier group
		// would make it subject to that group's check instead.
		case MENU_TYPE_DEVICE_RESET:
        case MENU_TYPE_DEVICE_SWITCHTOTPS:
        case MENU_TYPE_DEVICE_CANCOMMUNICATION:
        case MENU_TYPE_DEVICE_GPSFWDBTCOMMUNICATION:

        default:
			return true;
		}
	}

	///////////////////////////////////////////////////////////////////////////

	private static CommandRegistry instance=null;

	/**
	 * Synchronized so that two threads reaching this on first use cannot both see null and build
	 * two registries. The instance field is assigned only here, and registration finishes inside
	 * the same lock, so any other caller blocked on getInstance receives a fully filled registry.
	 */
	public static synchronized CommandRegistry getInstance()
	{
		if (instance==null) {
			instance=new CommandRegistry();
			// Runs once for the lifetime of the static field. Values read during registration,
			// such as the phone flag, are therefore fixed at that moment and are not re-read
			// later.
			registerCommands(instance);
		}
		return instance;
	}

	/**
	 * Fills the given registry with the whole menu table and is public, so a registry other than
	 * the singleton can be filled the same way. Three forms are used: registerActivity binds a
	 * type to an activity class, registerCommand binds it to a command class, and register takes a
	 * prebuilt command when extras or a Runnable must be attached. The trailing boolean on each
	 * call is passed through unchanged.
	 */
	public static void registerCommands(CommandRegistry aRegistry)
	{
		// Read once and reused in two places: for the switch-to-GPS flag and for the two
		// phone-only entries at the end.
		boolean phone = BaseUtils.isPhone();

		// Settings entries. Most are plain activities, but the coordinate system and admin entries
		// go through command classes instead.
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_UNITS, UnitsConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_TIMEZONE, TimezoneConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_SENSOR, SensorConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_AUDIO, SoundsConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_GPSADVANCED, AdvGPSConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_DISPLAY, DisplaySettingsActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_DISPLAYMETRICS, CustomDisplayMetricsConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_SHORTCUTKEYS, ShortcutKeysConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_MAPPROVIDER, MapProviderConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_EMAIL, EditEmailSettingsActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_SYSTEM_MORE, SystemMoreSettingsConfigActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_SYSTEM, SettingsSubmenuActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_DEFSFORNEWPRJS, DefsForNewProjectsActivity.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SETTING_COORD_SYSTEM, CoordinateSystemCommand.class,true);
		// Built directly so that an extra can be attached. The name array and the value array are
		// paired by index, so "ActiveDB" receives "User". Both arrays must stay the same length
		// and in the same order.
		aRegistry.register(new ActivityCommand(MenuType.MENU_TYPE_SETTING_USERCOORDSYSTEMS, CoordModelActivity.class, new String[] {"ActiveDB"}, new String[] {"User"}, true));
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_RECORD, SettingRecordConfigActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_SURVEY_RECT, SurveyAreaSettingActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_LAYERS,SettingLayersConfigActivity.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SETTING_ADMIN, AdminCommand.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_DXF_SYMBOLS_LIBRARY, ActivityPointSymbolsLibraryChoose.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_ICON_BRIGHTNESS, ActivityIconsSettings.class,false);

		// Project entries: management, file, data view, info and the user points library go
		// through commands, and the rest open activities directly.
		aRegistry.registerCommand(MenuType.MENU_TYPE_PROJECT_MANAGE, ProjectManageCommand.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_PROJECT_FILE, ProjectFileCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_PROJECT_DATA_VIEW, ProjectDataViewCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_PROJECT_USER_POINTS_LIBRARY, UserPointsLibraryCommand.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_LAYERS, CADLayersActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_FIELDBOOK, ActivityFieldbook.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_IMPORT, mcProjectDataImportActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_IMPORT_RASTER, ProjectImportRasterImageActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_EXPORT, mcProjectFileExportActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_IMPORTRTKBACKUP, ProjectImportRtkFileActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_TRANSECT_EXPORT, TransectDataExportActivity.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_PROJECT_INFO, ProjectInfoCommand.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_CODE, ProjectCodeActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_FTPSERVER, FTPManagerActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_PROJECT_VERSION, AboutProgramActivity.class,false);

		// Device entries. Many of these types are also listed in isAvailable's GPS group, so they
		// are registered here but only launch when GPS function is present.
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS, EditNMEAOptionsActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_REGISTER, InstrumentRegisterSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_IMUTEST, TiltSurvey3TestActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE, ExtAtennaTypeActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_REMOTER_UPLOAD, RemoteBackSettingActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOKKIA, SokkiaBaseActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOKKIA, SokkiaRoverActivity.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_RESET, DeviceResetCommand.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WIFI_SETTING, WiFiModeSettingActivity.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_DATALINK, DataLinkCommand.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING_M5, DataLinkSettingM5Command.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING, DataLinkSettingCommand.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION, GPSDeviceConnectActivity.class,false);

		// The working-mode screen has its own availability rule in isAvailable, which can bypass
		// the GPS check; the other device entries have no such bypass.
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE, WorkPatternSetActivity.class,false);

		// These entries, running through the static FOIF entry, are vendor- or receiver-specific
		// working-mode screens. Only ROVER_GEO among them is in isAvailable's GPS group;
		// CONFIGURATION, BASE_GEO, STATIC_GEO and the UBLOX, UM980, SOUTH and FOIF entries fall to
		// default and are always available.
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_CONFIGURATION, RtkWorkModeConfigApplyActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO, RoverSetActivity.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO, BaseGeoSetCommand.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC_GEO, StaticSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UBLOX, UbloxRoverSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UM980, UM980RoverSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOUTH, SouthBaseSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOUTH, SouthRoverSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC_SOUTH, SouthStaticSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_FOIF, FoifBaseSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_FOIF, FoifRoverSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC_FOIF, FoifStaticSetActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_INFO, DeviceInformationActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_GPS_STATE, GPSStateActivity.class,false);
		// Unlike the GPS connection entry above, the TPS connection entry is not listed in
		// isAvailable, so it stays reachable when TPS function is absent.
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_TPS_COMMUNICATION, TPSDeviceConnectActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_RADIO_STATION_SETTING, RadioStationSettingActivity.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_STOPRECORD, StopRecordCommand.class,false);
		// SWITCHTOTPS is named in isAvailable's fall-through group and therefore always returns
		// true there; SWITCHTOGPS is not named at all and also reaches default.
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_SWITCHTOTPS, SwitchToTpsCommand.class,true);
		// The only flag computed at runtime: it is false on a phone and true on any other device.
		// Because it is captured during one-time registration, it is not re-evaluated afterwards.
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_SWITCHTOGPS, SwitchToGpsCommand.class,!phone);
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_REMOTECONTROL, RemoteControlSettingsActivity.class,true);

		// Survey entries are all command classes registered with the flag true, and none of their
		// types is gated in isAvailable.
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY, SurveyCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT, StakeoutPointCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT, StakeoutLineCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT, ElevationStakeoutCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_GEOLOGY_STATEOUT, GeologyStakeoutCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_NEWROAD_STAKEOUT, RoadLibraryCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_SCANANDGO, ScanSurveyCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_VIEWINGOOGLEEARTH, ViewGoogleEarthCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_WMSEXPLORER, WmsExplorerCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_TS_GRIDDEDSCAN, GriddedScanCommand.class,true);
	    aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_NEWCAD, CadCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_3DVIEW, View3DCommand.class,true);

		// Adjustment entries. Of these, station on point, free station and the electronic bubble
		// are TPS-gated by isAvailable; the GPS localizations and sensor calibration are not.
		aRegistry.registerCommand(MenuType.MENU_TYPE_ADJUST_GPS1PTLOCALIZATION, Gps1PointLocalizationCommand.class, true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_ADJUST_GPSLOCALIZATION, GpsLocalizationCommand.class, true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_ADJUST_STATION, AdjustStationCommand.class, true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_ADJUST_CHGSTATIONCOORDS, BaseCoordsCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_ADJUST_SENSOR, SensorCalibrationCommand.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_SETTING_SENSOR, SensorConfigActivity.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_ADJUST_TS_STNONPOINT, TSStnOnPointActivity.class, true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_ADJUST_TS_FREESTATION, TPSFreeStationActivity.class, true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_ADJUST_TS_EBUBBLE, TsElectronicBubbleCommand.class, true);
		// Although it is a DEVICE type, RMSSTUDY is registered in this group. It does not appear
		// in isAvailable, so it is always available.
		aRegistry.registerCommand(MenuType.MENU_TYPE_DEVICE_RMSSTUDY, RmsStudyCommand.class, true);

		// Tools entries. Angle conversion and WMS servers use prebuilt ActivityCommand objects so
		// that they can carry launch extras.
		aRegistry.registerCommand(MenuType.MENU_TYPE_TOOLS_INPUT_POINT_LIBRARY, PointListCommand.class, true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_TOOLS_CAD_ENTITYLIST, CADEntityListActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_TOOLS_CAD_TINENTITYLIST, MiniCADTINListActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_TOOLS_3D_VOLUMES, VolumesActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_TOOLS_COORD_CONVERSION, ToolsTransformCoordinateActivity.class,true);
		// The values are passed as an Object array, so the boolean true is boxed. This makes the
		// angle screen open with HideOkButton set and run as a standalone converter rather than as
		// an input dialog.
		aRegistry.register(new ActivityCommand(MenuType.MENU_TYPE_TOOLS_ANGLE_CONVERSION, ActivityAngleInputOrConverter.class, new String[] {"HideOkButton"}, new Object[] {true}, false));
		aRegistry.registerCommand(MenuType.MENU_TYPE_TOOLS_CALCULATOR, CalculatorCommand.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_TOOLS_AREA, ToolsAreaCalculateActivity.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_TOOLS_COGOTOOLS, ToolsSurveyCalculateActivity.class,true);
		// The enum mode is passed as its asInt() value inside an Integer array, not as the enum
		// itself, so the screen opens in EditServerList mode under the key enm_showreason.
		aRegistry.register(new ActivityCommand(MenuType.MENU_TYPE_TOOLS_WMSSERVERS, WMSServersActivity.class, new String[] {"enm_showreason"}, new Integer[] { WMSServersActivity.ServerListMode.EditServerList.asInt()}, true));
		aRegistry.registerCommand(MenuType.MENU_TYPE_TOOLS_RESCANFOLDERS, RescanFoldersCommand.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_TOOLS_FIXPDPTNAMES, FixPdPtNamesCommand.class,false);
		aRegistry.registerActivity(MenuType.MENU_TYPE_TOOLS_SHOW_PANELS, SettingsShowPanelsActivity.class,false);

		// Test and diagnostic entries, together with the Disto and radio-detection setups, none of
		// which is gated in isAvailable.
		aRegistry.registerCommand(MenuType.MENU_TYPE_TEST_ROBOTTSSHOW, RobotTtsShowCommand.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_TEST_R180CAMERATEST, R180CameraTestCommand.class,true);
		aRegistry.registerActivity(MenuType.MENU_TYPE_TEST_GPSCAMTEST, GPSCameraTestActivity.class,true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_DISTO_SETUP, DistoCommand.class, true);
		aRegistry.registerCommand(MenuType.MENU_TYPE_RADIODETECTON_SETUP, RadioDetectonSetupCommand.class, true);
		// RunnableCommand wraps a Runnable object rather than a class, so the single
		// FailingRunnable created here during registration is the one reused for every launch of
		// this entry.
		aRegistry.register(new RunnableCommand(MenuType.MENU_TYPE_TEST_CRASHME,new FailingRunnable()));
		aRegistry.registerActivity(MenuType.MENU_TYPE_TOOLS_DEBUG_TEST, ActivitySettingsDebugTest.class, false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_CUBESP_STAKEOUT, CubeSpStakeoutCommand.class, true);
		// The two restricted settings entries are commands with the flag false and have no
		// availability check in isAvailable.
		aRegistry.registerCommand(MenuType.MENU_TYPE_SETTING_SERVICE_RESTRICTED, ServiceCommand.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SETTING_MACHINE_RESTRICTED, SdrServiceCommand.class,false);
		// The CAN and GPS-forward-Bluetooth connection entries are listed in isAvailable's
		// fall-through group, so they are always available.
		aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_CANCOMMUNICATION, CANDeviceConnectActivity.class,false);
        aRegistry.registerActivity(MenuType.MENU_TYPE_DEVICE_GPSFWDBTCOMMUNICATION, GPSFwdBTDeviceConnectActivity.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_SURVEY_CUBESP_DRG, CubeSpDrgCommand.class,false);
		aRegistry.registerCommand(MenuType.MENU_TYPE_EDIT_SYMBOL_CUBESP_DRG, EditSymbolCubeSpDrgCommand.class,false);

        // Registered only on a phone. On other devices these two types get no registration at all,
        // yet isAvailable still returns true for them, so run passes them on and
        // CommandRegistry.run decides what happens.
        if (phone)
            aRegistry.registerActivity(MenuType.MENU_TYPE_CONNECTOR_GEOID, GeoidFileActivity.class,false);
        if (phone)
            aRegistry.registerActivity(MenuType.MENU_TYPE_CONNECTOR_TARGETAPP, SettingsMockLocationTargetAppActivity.class,false);
	}

	///////////////////////////////////////////////////////////////////////////

	public static void run(final GeoBaseActivity anActivity, final MenuType menuType)
	{
		// A blocked entry is dropped silently, with no message and no return value, so callers
		// cannot tell a blocked entry from one that ran.
		if(isAvailable(menuType))
		{
			// Goes through getInstance, so the first menu launch is what triggers registration.
			// The third argument passed to the registry's run is always null from this path.
			MainMenuRegistry.getInstance().run(anActivity, menuType, null);
		}
	}
}
