/*
 * Gives each constant of a menu, button, spinner and command identifier set a fixed int value,
 * reported by asInt and looked up by fromValue. A constant with an explicit value sets a shared
 * counter kept in MaxValueCounter, and a constant without one takes the counter's current value
 * and advances it. Because enum constants are constructed in declaration order during class
 * initialization, each implicit value depends on its position after the nearest explicit value
 * above it. After construction, mValues caches values() for a linear lookup that returns Invalid
 * for unknown ints, while getAllValues returns a separately written list.
 */
package com.bratania.cube;

import com.bratania.cubebasedefs.EnumKey;

/**
 * asInt exposes mValue, not ordinal(): values jump between groups (6 to 100, 114 to 200), so an
 * int stored or passed for a constant must be its mValue, and the two numbering schemes do not
 * line up.
 */
public enum MenuType implements EnumKey {
	/**
	 * Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE, so the constructor sets the counter there;
	 * the explicit Invalid(-1) that follows resets it, so this entry does not move the numbering
	 * of later constants.
	 */
	Dummy(Integer.MAX_VALUE),
    /**
     * fromValue returns this constant for any int that no constant holds, so its own -1 and an
     * unknown value come back the same.
     */
    Invalid(-1),

    /**
     * Sets the counter to 1, so the explicit 1 on MENU_TYPE_PROJECT matches what it would have got
     * implicitly.
     */
    MENU_TYPE_NULL(0),

    //
    // Main menu
    //
    MENU_TYPE_PROJECT(1),
    /**
     * Main menu entries take 2 through 6 (MENU_TYPE_TOOLS is 6), leaving the counter at 7 until
     * the explicit 100 below.
     */
    MENU_TYPE_DEVICE,
    MENU_TYPE_SURVEY,
    MENU_TYPE_SETTING,
    MENU_TYPE_ADJUST,
    MENU_TYPE_TOOLS,

    //
    // Project Submenu
    //
    MENU_TYPE_PROJECT_MANAGE(100),
    /**
     * The project group runs 100 to 114; each implicit constant is one more than the line above
     * it, so 101 here and 114 at MENU_TYPE_PROJECT_LAYERS.
     */
    MENU_TYPE_PROJECT_DATA_VIEW,
    MENU_TYPE_PROJECT_FIELDBOOK,
    MENU_TYPE_PROJECT_FILE,
    MENU_TYPE_PROJECT_IMPORT_RASTER,
    MENU_TYPE_PROJECT_IMPORTRTKBACKUP,
    MENU_TYPE_PROJECT_IMPORT,
    MENU_TYPE_PROJECT_EXPORT,
    MENU_TYPE_PROJECT_TRANSECT_EXPORT,
    MENU_TYPE_PROJECT_INFO,
    MENU_TYPE_PROJECT_VERSION,

    /**
     * A blank line does not restart numbering; this constant continues at 111.
     */
    MENU_TYPE_PROJECT_CODE,
    MENU_TYPE_PROJECT_FTPSERVER,
    MENU_TYPE_PROJECT_USER_POINTS_LIBRARY,
    MENU_TYPE_PROJECT_LAYERS,

    //
    // Device Submenu
    //
    MENU_TYPE_DEVICE_GPS_STATE(200),
    /**
     * The device group runs 200 to 223, with MENU_TYPE_DEVICE_SHORTCUTCONFIGURATION last at 223.
     */
    MENU_TYPE_DEVICE_DATALINK,
    MENU_TYPE_DEVICE_GPS_COMMUNICATION,
    MENU_TYPE_DEVICE_WORKING_MODE,
    MENU_TYPE_DEVICE_DATALINK_SETTING,
    MENU_TYPE_DEVICE_DATALINK_SETTING_M5,
    MENU_TYPE_DEVICE_INFO,
    MENU_TYPE_DEVICE_RESET,
    MENU_TYPE_DEVICE_REGISTER,
    MENU_TYPE_DEVICE_RADIO_STATION_SETTING,
    MENU_TYPE_DEVICE_WIFI_SETTING,
    MENU_TYPE_DEVICE_REMOTER_UPLOAD,
    /**
     * An unused_ constant still takes a value, 212 here; deleting or moving it would shift
     * MENU_TYPE_DEVICE_EXTANTENNATYPE and every later implicit constant in this group down by one,
     * changing the ints they report through asInt.
     */
    unused_MENU_TYPE_DEVICE_DIASTIMETER,
    MENU_TYPE_DEVICE_EXTANTENNATYPE,

    /**
     * Continues at 214 after MENU_TYPE_DEVICE_EXTANTENNATYPE at 213.
     */
    MENU_TYPE_DEVICE_TPS_COMMUNICATION,
    MENU_TYPE_DEVICE_SWITCHTOTPS,
    MENU_TYPE_DEVICE_SWITCHTOGPS,
    MENU_TYPE_DEVICE_REMOTECONTROL,
    MENU_TYPE_DEVICE_STOPRECORD,
	MENU_TYPE_DEVICE_IMUTEST,
    MENU_TYPE_DEVICE_RMSSTUDY,
    MENU_TYPE_DEVICE_CANCOMMUNICATION,
    MENU_TYPE_DEVICE_GPSFWDBTCOMMUNICATION,
    MENU_TYPE_DEVICE_SHORTCUTCONFIGURATION,
    //
    // Survey Submenu
    //
    MENU_TYPE_SURVEY_POINT_SURVEY(300),
    /**
     * The survey group runs 300 to 318; MENU_TYPE_SURVEY_3DVIEW at 318 is the last.
     */
    MENU_TYPE_SURVEY_POINT_STATEOUT,
    MENU_TYPE_SURVEY_LINE_STATEOUT,
    /**
     * Holds 303, and the other unused_ survey entries hold 307, 308 and 309; removing any of them
     * renumbers the constants after it.
     */
    unused_MENU_TYPE_SURVEY_ROAD_STATEOUT,
    MENU_TYPE_SURVEY_NEWROAD_STAKEOUT,
    MENU_TYPE_SURVEY_ELEVATION_STATEOUT,
    MENU_TYPE_SURVEY_GEOLOGY_STATEOUT,
    unused_MENU_TYPE_SURVEY_CURVE_STATEOUT,
    unused_MENU_TYPE_SURVEY_EXISTING_LINE_STATEOUT,
    unused_MENU_TYPE_SURVEY_ELECTRIC,
    MENU_TYPE_SURVEY_SCANANDGO,
    MENU_TYPE_SURVEY_CUBESP_STAKEOUT,
    MENU_TYPE_SURVEY_CUBESP_DRG,
    MENU_TYPE_EDIT_SYMBOL_CUBESP_DRG,
    MENU_TYPE_SURVEY_VIEWINGOOGLEEARTH,
    MENU_TYPE_SURVEY_WMSEXPLORER,
    MENU_TYPE_SURVEY_TS_GRIDDEDSCAN,
	MENU_TYPE_SURVEY_NEWCAD,
	MENU_TYPE_SURVEY_3DVIEW,

    //
    // Setting Submenu
    //
    MENU_TYPE_SETTING_COORD_SYSTEM(400),
    /**
     * The settings group runs 400 to 425, ending with MENU_TYPE_SETTING_ICON_BRIGHTNESS at 425.
     */
    MENU_TYPE_SETTING_USERCOORDSYSTEMS,
    MENU_TYPE_SETTING_RECORD,
    MENU_TYPE_SETTING_RECORD_TOPOPOINT_CUBESP,
    MENU_TYPE_SETTING_DISPLAY,
    MENU_TYPE_SETTING_DISPLAYMETRICS,
    MENU_TYPE_SETTING_SYSTEM,
    MENU_TYPE_SETTING_SYSTEM_MORE,
    MENU_TYPE_SETTING_UNITS,
    MENU_TYPE_SETTING_TIMEZONE,
    MENU_TYPE_SETTING_SENSOR,
    MENU_TYPE_SETTING_AUDIO,
    MENU_TYPE_SETTING_GPSADVANCED,
    MENU_TYPE_SETTING_SHORTCUTKEYS,
    MENU_TYPE_SETTING_MAPPROVIDER,
    MENU_TYPE_SETTING_EMAIL,
    MENU_TYPE_SETTING_SURVEY_RECT,
    MENU_TYPE_SETTING_LAYERS,
    MENU_TYPE_SETTING_MAP,
    /**
     * Holds 419; MENU_TYPE_SETTING_ADMIN after it gets 420 only while this entry stays in place.
     */
    unused_MENU_TYPE_SETTING_CLOUD,
    MENU_TYPE_SETTING_ADMIN,
    MENU_TYPE_SETTING_SERVICE_RESTRICTED,
    MENU_TYPE_SETTING_MACHINE_RESTRICTED,
    MENU_TYPE_SETTING_DXF_SYMBOLS_LIBRARY,
    MENU_TYPE_SETTING_DEFSFORNEWPRJS,
	MENU_TYPE_SETTING_ICON_BRIGHTNESS,
	
    //
    // Adjust Submenu
    //
    MENU_TYPE_ADJUST_GPSLOCALIZATION(500),
    /**
     * The adjust group runs 500 to 510, with MENU_TYPE_RADIODETECTON_SETUP at 510.
     */
    MENU_TYPE_ADJUST_STATION,
    MENU_TYPE_ADJUST_CHGSTATIONCOORDS,
    MENU_TYPE_ADJUST_SENSOR,
    MENU_TYPE_ADJUST_DIASTIMETER,
    MENU_TYPE_ADJUST_TS_FREESTATION,
    MENU_TYPE_ADJUST_TS_STNONPOINT,
    MENU_TYPE_ADJUST_TS_EBUBBLE,
    MENU_TYPE_ADJUST_GPS1PTLOCALIZATION,
    MENU_TYPE_DISTO_SETUP,
    MENU_TYPE_RADIODETECTON_SETUP,

    // [-*------------------------- TOOLS SUBMENU ---------------------------*-]
    //
    // Tools Submenu
    //
    MENU_TYPE_TOOLS_COORD_CONVERSION(601),
    /**
     * The tools group starts at 601, not 600, so this constant is 602, MENU_TYPE_TOOLS_DEBUG_TEST
     * is 615, and fromValue(600) finds nothing and returns Invalid.
     */
    MENU_TYPE_TOOLS_ANGLE_CONVERSION,
    MENU_TYPE_TOOLS_AZIMUTH_DIST,
    MENU_TYPE_TOOLS_ANGLE_OFFSET,
    MENU_TYPE_TOOLS_DISTANCE,
    MENU_TYPE_TOOLS_INTERSECT_ANGLE,
    MENU_TYPE_TOOLS_AREA,
    MENU_TYPE_TOOLS_COORD_CALCULATE,
    MENU_TYPE_TOOLS_COGOTOOLS,
    MENU_TYPE_TOOLS_CALCULATOR,
    MENU_TYPE_TOOLS_WMSSERVERS,
    MENU_TYPE_TOOLS_RESCANFOLDERS,
    MENU_TYPE_TOOLS_FIXPDPTNAMES,
    MENU_TYPE_TOOLS_SHOW_PANELS,
    MENU_TYPE_TOOLS_DEBUG_TEST,

    /**
     * The explicit 700 moves the counter past the tools group. A group must stay below the next
     * explicit start: that start resets the counter, so a group that grows past it would
     * overlap it and give duplicate values.
     */
    MENU_TYPE_DEVICE_WORKING_MODE_STATIC_GEO(700),
    /**
     * This group takes 700 to 714, ending with MENU_TYPE_DEVICE_NMEA_SETTINGS at 714.
     */
    MENU_TYPE_DEVICE_WORKING_MODE_STATIC_SOUTH,
    MENU_TYPE_DEVICE_WORKING_MODE_STATIC_FOIF,
    MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO,
    MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOUTH,
    MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOKKIA,
    MENU_TYPE_DEVICE_WORKING_MODE_BASE_FOIF,
    MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO,
    MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOUTH,
    MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOKKIA,
    MENU_TYPE_DEVICE_WORKING_MODE_ROVER_FOIF,     
    MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UBLOX,
	MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UM980,
    MENU_TYPE_DEVICE_WORKING_MODE_CONFIGURATION,
    MENU_TYPE_DEVICE_NMEA_SETTINGS,

    MENU_TYPE_TOOLS_INPUT_POINT_LIBRARY(800),
    /**
     * Library entries run 800 to 805.
     */
    MENU_TYPE_TOOLS_CAD_ENTITYLIST,
    MENU_TYPE_TOOLS_CAD_TINENTITYLIST,
    MENU_TYPE_TOOLS_INPUT_LINE_LIBRARY,
    MENU_TYPE_TOOLS_INPUT_ROAD_LIBRARY,
    MENU_TYPE_TOOLS_INPUT_CURVE_LIBRARY,

    MENU_TYPE_TOOLS_COORD_CALCULATE_4PT(900),
    /**
     * The coordinate-calculate group runs 900 to 905.
     */
    MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE,
    MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE,
    MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE,
    MENU_TYPE_TOOLS_COORD_CALCULATE_PT_LINE_ANGLE,
    MENU_TYPE_TOOLS_COORD_CALCULATE_PT_LAICA_DIASTIMETER,

    /**
     * With no explicit value, this continues after
     * MENU_TYPE_TOOLS_COORD_CALCULATE_PT_LAICA_DIASTIMETER at 905: this constant is 906, then 907
     * for point averaging, 908 for 3D volumes and 909 for the caster entry.
     */
    MENU_TYPE_TOOLS_ADDRANDOMPOINTS,

    MENU_TYPE_TOOLS_POINTAVERAGING,

    MENU_TYPE_TOOLS_3D_VOLUMES,
	MENU_TYPE_TOOLS_NTRIPCASTER,

    /**
     * The explicit 1000 also moves the counter to 1001, though the next constant sets its own
     * value.
     */
    unused_MENU_TYPE_SURVEYTOOLS(1000),

    MENU_TYPE_CUBESP_MAIN(10000),
    MENU_TYPE_CONNECTOR_MAIN(11000),
    /**
     * These explicit values equal what the counter would give after 11000 (11001, 11002), so
     * writing them out does not change the numbering.
     */
    MENU_TYPE_CONNECTOR_GEOID(11001),
    MENU_TYPE_CONNECTOR_TARGETAPP(11002),
    /**
     * These sit just below Integer.MAX_VALUE, at 0x7FFFFFF0 through 0x7FFFFFF3, each moving the
     * counter to one past itself.
     */
    MENU_TYPE_TEST_CRASHME(0x7FFFFFF0),
    MENU_TYPE_TEST_ROBOTTSSHOW(0x7FFFFFF1),
    MENU_TYPE_TEST_R180CAMERATEST(0x7FFFFFF2),
    MENU_TYPE_TEST_GPSCAMTEST(0x7FFFFFF3),
    /**
     * 0x7FFFFFFF equals Integer.MAX_VALUE, the value Dummy also holds; fromValue scans in
     * declaration order and returns Dummy for it. The + 1 in the constructor again wraps the
     * counter to Integer.MIN_VALUE, so the next constant needs its explicit 80000.
     */
    MENU_TYPE_DUMMY(0x7FFFFFFF),

    //
    // Command buttons
    //

    id_btn_uselastpt(80000),
    /**
     * Command buttons run 80000 to 80026; this is 80001.
     */
    id_btn_useptfromlist,
    id_btn_useptfromcad,
    id_btn_pauseentandsurveypt,
    id_btn_resumepausedentity,

    id_btn_cogo_twoptdistance,
    id_btn_cogo_hiddenptdistdistint,
    id_btn_cogo_hiddenpt2alignint,
    id_btn_cogo_hidden2ptdistangofs,
    id_btn_cogo_ptaveraging,

    id_btn_cadlayers,
    id_btn_entitylist,

    id_btn_sensor_options,
    id_btn_voices_options,

    /* Float IMU */
    id_btn_imu_acttest1,
    /**
     * The IMU test buttons hold 80014, 80015 and 80016; the comment above them does not affect
     * numbering.
     */
    id_btn_imu_acttest2,
    id_btn_imu_acttest3,

    id_btn_surveymode_recsettings,
    id_btn_surveymode_recsettings_ptstkout,


    /**
     * These follow id_btn_surveymode_recsettings_ptstkout at 80018 without a reset, so the group
     * runs 80019 to 80026.
     */
    id_cubesp_btn_uioptions,
    id_cubesp_btn_hydraulicflows,
    id_cubesp_btn_dualheadsetup,
    id_cubesp_btn_singleheadsetup,
    id_cubesp_btn_inclinometersetup,
    id_cubesp_btn_forcecustomization,
    id_cubesp_btn_canmsgoptions,
    id_cubesp_btn_cantxmsgtweaks,

    //
    // CAD Toolbars buttons
    //
    cmdCadTools_Pointer(85000),
    /**
     * CAD toolbar buttons take 85001 to 85004 after cmdCadTools_Pointer at 85000.
     */
    cmdCadTools_OSNAPSettings,
    cmdCadTools_CadLayers,
    cmdCadTools_CadEntities,
    cmdCadTools_PointLibrary,

    //
    // Tree
    // Start from 89000
    //
    pg_Settings(89000),
    /**
     * Tree pages take 89001 and 89002.
     */
    pg_Rotation,
    pg_Search,


    //
    // Spinners
    // Start from 90000
    //
    sp_TargetType(90000),
    /**
     * Spinners take 90001 to 90004.
     */
    sp_MeasureMode,
    sp_GuideLight,
    sp_LaserPlummet,
    sp_CrossLight,

    //
    // Commands
    // Start from 91000
    //
    // common part
    cm_LaserPointer_OnOff(91000),
    // spinners part
    cm_TargetType_NoPrism,
    /**
     * The part comments do not reset the counter: target types run 91001 to 91005, directly after
     * cm_LaserPointer_OnOff at 91000.
     */
    cm_TargetType_Prism,
    cm_TargetType_Reflector,
    cm_TargetType_RemotePrism,
    cm_TargetType_PrismType,

    /**
     * Measure modes continue at 91006 to 91012.
     */
    cm_MeasureMode_SingleFine,
    cm_MeasureMode_SingleCoarse,
    cm_MeasureMode_TrackingFine,
    cm_MeasureMode_TrackingCoarse,
    cm_MeasureMode_TrackingCoarseButFineShot,
    cm_MeasureMode_Averaging_KeepCurrAvgCount,
    cm_MeasureMode_Averaging_AskForAvgCount,
    // edm buttons part
    cm_AutoPrismSearch_OnOff,
    /**
     * The edm buttons hold 91013 to 91015.
     */
    cm_AutoTarget_OnOff,
    cm_PrismLock,
    // guide light buttons part
    cm_GuideLight_Off,
    /**
     * Guide light levels hold 91016 (Off) to 91019, and laser plummet levels 91020 to 91023.
     */
    cm_GuideLight_Level1,
    cm_GuideLight_Level2,
    cm_GuideLight_Level3,
    // laser plummet buttons part
    cm_LaserPlummet_Off,
    cm_LaserPlummet_Level1,
    cm_LaserPlummet_Level2,
    cm_LaserPlummet_Level3,
    // direct light buttons part
    cm_CrossLight_OnOff,
    // common part, part
    cm_RotateLeft,
    /**
     * cm_CrossLight_OnOff is 91024, so the rotate commands run 91025 to 91029.
     */
    cm_RotateRight,
    cm_RotateDown,
    cm_RotateUp,
    cm_RotateStop,

    // ------------------
    cm_SearchTurnToGPS,
    /**
     * Search commands hold 91030 to 91037, and the two rotation commands after them 91038 and
     * 91039.
     */
    cm_SearchPrismUp,
    cm_SearchPrismDown,
    cm_SearchPrismLeft,
    cm_SearchPrismRight,
    cm_SearchPrismWindow,
    cm_SearchPrism360CW,
    cm_SearchPrism360CCW,
    // ------------------
    cm_Rotation_ChangeFace,
    cm_Rotation_MakeTelescopeHorizontal,

    // buttons
    cm_EDMSettings,
    /**
     * cm_EDMSettings is 91040 and this is 91041; the grid scan commands below take 91042 to 91044.
     */
    cm_AdvancedSettings,

    // grd scan gizmo
    cm_GrdScan_NewScanArea,
    cm_GrdScan_ScanArea,
    cm_GrdScan_ManageScans,
    //[-*----------------------------------------------------------------------*-]










    //
    // Startup form command buttons ids
    //

    id_sfs_btn_newprj,
    /**
     * The startup form ids have no explicit start, so they continue the command range:
     * id_sfs_btn_newprj is 91045, this is 91046, and id_sfs_btn_newprj_server is 91050.
     */
    id_sfs_btn_openprj,
    id_sfs_btn_openreport,
    id_sfs_btn_newprj_usb,
    id_sfs_btn_newprj_freelayout,
    id_sfs_btn_newprj_server,


    /**
     * Gets 91051, leaving the counter at 91052 when construction ends; a constant appended here
     * would get 91052.
     */
    MENU_TYPE_INTERPROCESS_RENDER,
    ;



    //
    // Set Absolute Offsets
    //

    // Next value handed to constants declared without an explicit value
    public static final class MaxValueCounter {
        /**
         * Kept in a nested class because Java does not let an enum's constructors refer to the
         * enum's own non-constant static fields, while a nested class's field is allowed. Each
         * constant's construction writes it, and a later write has no effect on any mValue, which
         * is final and already set.
         */
        public static int maxValue = 0;
    }

    /**
     * An explicit value sets the counter to one past that value, so the next implicit constant
     * follows it. Example:
     * MENU_TYPE_PROJECT_MANAGE(100) sets the counter to 101. For Integer.MAX_VALUE the + 1 wraps
     * to Integer.MIN_VALUE, so the constant after it needs an explicit value.
     */
    MenuType(int pValue) {
        // Stored as given, with no range check, so negative and duplicate values are accepted.
        mValue = pValue;
        // int addition wraps instead of throwing, so an explicit Integer.MAX_VALUE leaves the
        // counter at Integer.MIN_VALUE rather than failing class initialization.
        MaxValueCounter.maxValue = mValue + 1;
    }

    MenuType() {
        // Post-increment: the constant takes the current counter and leaves one more for the next.
        // For example, MENU_TYPE_PROJECT_MANAGE(100) leaves 101, MENU_TYPE_PROJECT_DATA_VIEW takes
        // 101 and leaves 102. An implicit constant placed right after a Integer.MAX_VALUE entry
        // would get Integer.MIN_VALUE.
        mValue = MaxValueCounter.maxValue++;
    }

    /**
     * Builds a new array on each call, so changes one caller makes to it do not reach another. The
     * constants are written out by hand rather than taken from values(): a constant added to the
     * enum appears here only if also added to this list, and fromValue does not read it.
     */
    public static MenuType[] getAllValues() {
        // Positions in this array follow the declaration groups and are not the int values; index
        // 0 is Dummy, whose value is Integer.MAX_VALUE.
        return new MenuType[] {
			Dummy,

            Invalid,

            MENU_TYPE_NULL,

            //
            // Main Menu
            //
            MENU_TYPE_PROJECT,
            MENU_TYPE_DEVICE,
            MENU_TYPE_SURVEY,
            MENU_TYPE_SETTING,
            MENU_TYPE_ADJUST,
            MENU_TYPE_TOOLS,

            //
            // Project Submenu
            //
            MENU_TYPE_PROJECT_MANAGE,
            MENU_TYPE_PROJECT_DATA_VIEW,
            MENU_TYPE_PROJECT_FIELDBOOK,
            MENU_TYPE_PROJECT_FILE,
            MENU_TYPE_PROJECT_IMPORT_RASTER,
            MENU_TYPE_PROJECT_IMPORTRTKBACKUP,
            MENU_TYPE_PROJECT_IMPORT,
            MENU_TYPE_PROJECT_EXPORT,
            MENU_TYPE_PROJECT_TRANSECT_EXPORT,
            MENU_TYPE_PROJECT_INFO,
            MENU_TYPE_PROJECT_VERSION,
			
            MENU_TYPE_PROJECT_CODE,
            MENU_TYPE_PROJECT_FTPSERVER,
            MENU_TYPE_PROJECT_USER_POINTS_LIBRARY,
            MENU_TYPE_PROJECT_LAYERS,


            //
            // Device Submenu
            //
            MENU_TYPE_DEVICE_GPS_STATE,
            MENU_TYPE_DEVICE_DATALINK,
            MENU_TYPE_DEVICE_GPS_COMMUNICATION,
            MENU_TYPE_DEVICE_WORKING_MODE,
            MENU_TYPE_DEVICE_DATALINK_SETTING,
            MENU_TYPE_DEVICE_DATALINK_SETTING_M5,
            MENU_TYPE_DEVICE_INFO,
            MENU_TYPE_DEVICE_RESET,
            MENU_TYPE_DEVICE_REGISTER,
            MENU_TYPE_DEVICE_RADIO_STATION_SETTING,
            MENU_TYPE_DEVICE_WIFI_SETTING,
            MENU_TYPE_DEVICE_REMOTER_UPLOAD,
            unused_MENU_TYPE_DEVICE_DIASTIMETER,
            MENU_TYPE_DEVICE_EXTANTENNATYPE,

            MENU_TYPE_DEVICE_TPS_COMMUNICATION,
            MENU_TYPE_DEVICE_SWITCHTOTPS,
            MENU_TYPE_DEVICE_SWITCHTOGPS,
            MENU_TYPE_DEVICE_REMOTECONTROL,
            MENU_TYPE_DEVICE_STOPRECORD,
			MENU_TYPE_DEVICE_IMUTEST,
            MENU_TYPE_DEVICE_RMSSTUDY,
            MENU_TYPE_DEVICE_CANCOMMUNICATION,
            MENU_TYPE_DEVICE_GPSFWDBTCOMMUNICATION,
            MENU_TYPE_DEVICE_SHORTCUTCONFIGURATION,


            //
            // Survey Submenu
            //
            MENU_TYPE_SURVEY_POINT_SURVEY,
            MENU_TYPE_SURVEY_POINT_STATEOUT,
            MENU_TYPE_SURVEY_LINE_STATEOUT,
            unused_MENU_TYPE_SURVEY_ROAD_STATEOUT,
            MENU_TYPE_SURVEY_NEWROAD_STAKEOUT,
            MENU_TYPE_SURVEY_ELEVATION_STATEOUT,
            MENU_TYPE_SURVEY_GEOLOGY_STATEOUT,
            unused_MENU_TYPE_SURVEY_CURVE_STATEOUT,
            unused_MENU_TYPE_SURVEY_EXISTING_LINE_STATEOUT,
            unused_MENU_TYPE_SURVEY_ELECTRIC,
            MENU_TYPE_SURVEY_SCANANDGO,
            MENU_TYPE_SURVEY_CUBESP_STAKEOUT,
            MENU_TYPE_SURVEY_CUBESP_DRG,
            MENU_TYPE_EDIT_SYMBOL_CUBESP_DRG,
            MENU_TYPE_SURVEY_VIEWINGOOGLEEARTH,
            MENU_TYPE_SURVEY_WMSEXPLORER,
            MENU_TYPE_SURVEY_TS_GRIDDEDSCAN,
			MENU_TYPE_SURVEY_NEWCAD,
			MENU_TYPE_SURVEY_3DVIEW,

            //
            // Setting Submenu
            //
            MENU_TYPE_SETTING_COORD_SYSTEM,
            MENU_TYPE_SETTING_USERCOORDSYSTEMS,
            MENU_TYPE_SETTING_RECORD,
            MENU_TYPE_SETTING_RECORD_TOPOPOINT_CUBESP,
            MENU_TYPE_SETTING_DISPLAY,
            MENU_TYPE_SETTING_DISPLAYMETRICS,
            MENU_TYPE_SETTING_SYSTEM,
            MENU_TYPE_SETTING_SYSTEM_MORE,
            MENU_TYPE_SETTING_UNITS,
            MENU_TYPE_SETTING_TIMEZONE,
            MENU_TYPE_SETTING_SENSOR,
            MENU_TYPE_SETTING_AUDIO,
            MENU_TYPE_SETTING_GPSADVANCED,
            MENU_TYPE_SETTING_SHORTCUTKEYS,
            MENU_TYPE_SETTING_MAPPROVIDER,
            MENU_TYPE_SETTING_EMAIL,
            MENU_TYPE_SETTING_SURVEY_RECT,
            MENU_TYPE_SETTING_LAYERS,
            MENU_TYPE_SETTING_MAP,
            unused_MENU_TYPE_SETTING_CLOUD,
            MENU_TYPE_SETTING_ADMIN,
            MENU_TYPE_SETTING_SERVICE_RESTRICTED,
            MENU_TYPE_SETTING_MACHINE_RESTRICTED,
            MENU_TYPE_SETTING_DXF_SYMBOLS_LIBRARY,
            MENU_TYPE_SETTING_DEFSFORNEWPRJS,
			MENU_TYPE_SETTING_ICON_BRIGHTNESS,

            //
            // Adjust Submenu
            //
            MENU_TYPE_ADJUST_GPSLOCALIZATION,
            MENU_TYPE_ADJUST_STATION,
            MENU_TYPE_ADJUST_CHGSTATIONCOORDS,
            MENU_TYPE_ADJUST_SENSOR,
            MENU_TYPE_ADJUST_DIASTIMETER,
            MENU_TYPE_ADJUST_TS_FREESTATION,
            MENU_TYPE_ADJUST_TS_STNONPOINT,
            MENU_TYPE_ADJUST_TS_EBUBBLE,
            MENU_TYPE_ADJUST_GPS1PTLOCALIZATION,
            MENU_TYPE_DISTO_SETUP,
            MENU_TYPE_RADIODETECTON_SETUP,

            //
            // Tools Submenu
            //
            MENU_TYPE_TOOLS_COORD_CONVERSION,
            MENU_TYPE_TOOLS_ANGLE_CONVERSION,
            MENU_TYPE_TOOLS_AZIMUTH_DIST,
            MENU_TYPE_TOOLS_ANGLE_OFFSET,
            MENU_TYPE_TOOLS_DISTANCE,
            MENU_TYPE_TOOLS_INTERSECT_ANGLE,
            MENU_TYPE_TOOLS_AREA,
            MENU_TYPE_TOOLS_COORD_CALCULATE,
            MENU_TYPE_TOOLS_COGOTOOLS,
            MENU_TYPE_TOOLS_CALCULATOR,
            MENU_TYPE_TOOLS_WMSSERVERS,
            MENU_TYPE_TOOLS_RESCANFOLDERS,
            MENU_TYPE_TOOLS_FIXPDPTNAMES,
            MENU_TYPE_TOOLS_SHOW_PANELS,
            MENU_TYPE_TOOLS_DEBUG_TEST,

            MENU_TYPE_DEVICE_WORKING_MODE_STATIC_GEO,
            MENU_TYPE_DEVICE_WORKING_MODE_STATIC_SOUTH,
			MENU_TYPE_DEVICE_WORKING_MODE_STATIC_FOIF,
            MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO,
            MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOUTH,
            MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOKKIA,
			MENU_TYPE_DEVICE_WORKING_MODE_BASE_FOIF,
            MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO,
            MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOUTH,
            MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOKKIA,
			MENU_TYPE_DEVICE_WORKING_MODE_ROVER_FOIF,
			MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UBLOX,
			MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UM980,
            MENU_TYPE_DEVICE_WORKING_MODE_CONFIGURATION,
            MENU_TYPE_DEVICE_NMEA_SETTINGS,

            MENU_TYPE_TOOLS_INPUT_POINT_LIBRARY,
            MENU_TYPE_TOOLS_CAD_ENTITYLIST,
            MENU_TYPE_TOOLS_CAD_TINENTITYLIST,
            MENU_TYPE_TOOLS_INPUT_LINE_LIBRARY,
            MENU_TYPE_TOOLS_INPUT_ROAD_LIBRARY,
            MENU_TYPE_TOOLS_INPUT_CURVE_LIBRARY,

            MENU_TYPE_TOOLS_COORD_CALCULATE_4PT,
            MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE,
            MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE,
            MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE,
            MENU_TYPE_TOOLS_COORD_CALCULATE_PT_LINE_ANGLE,
            MENU_TYPE_TOOLS_COORD_CALCULATE_PT_LAICA_DIASTIMETER,

            MENU_TYPE_TOOLS_ADDRANDOMPOINTS,

            MENU_TYPE_TOOLS_POINTAVERAGING,

            MENU_TYPE_TOOLS_3D_VOLUMES,
			MENU_TYPE_TOOLS_NTRIPCASTER,

            unused_MENU_TYPE_SURVEYTOOLS,

            MENU_TYPE_CUBESP_MAIN,
            MENU_TYPE_CONNECTOR_MAIN,
            MENU_TYPE_CONNECTOR_GEOID,
            MENU_TYPE_CONNECTOR_TARGETAPP,
            MENU_TYPE_TEST_CRASHME,
            MENU_TYPE_TEST_ROBOTTSSHOW,
            MENU_TYPE_TEST_R180CAMERATEST,
            MENU_TYPE_TEST_GPSCAMTEST,
            MENU_TYPE_DUMMY,


            //
            // Command buttons
            //

            id_btn_uselastpt,
            id_btn_useptfromlist,
            id_btn_useptfromcad,
            id_btn_pauseentandsurveypt,
            id_btn_resumepausedentity,

            id_btn_cogo_twoptdistance,
            id_btn_cogo_hiddenptdistdistint,
            id_btn_cogo_hiddenpt2alignint,
            id_btn_cogo_hidden2ptdistangofs,
            id_btn_cogo_ptaveraging,

            id_btn_cadlayers,
            id_btn_entitylist,

            id_btn_sensor_options,
            id_btn_voices_options,

            id_btn_imu_acttest1,
            id_btn_imu_acttest2,
            id_btn_imu_acttest3,

            id_btn_surveymode_recsettings,
            id_btn_surveymode_recsettings_ptstkout,

            id_cubesp_btn_uioptions,
            id_cubesp_btn_hydraulicflows,
            id_cubesp_btn_dualheadsetup,
            id_cubesp_btn_singleheadsetup,
            id_cubesp_btn_inclinometersetup,
            id_cubesp_btn_forcecustomization,
            id_cubesp_btn_canmsgoptions,
            id_cubesp_btn_cantxmsgtweaks,


            //
            // CAD Toolbars buttons
            //
            cmdCadTools_Pointer,
            cmdCadTools_OSNAPSettings,
            cmdCadTools_CadLayers,
            cmdCadTools_CadEntities,
            cmdCadTools_PointLibrary,

            //
            // Tree
            // Start from 89000
            //
            pg_Settings,
            pg_Rotation,
            pg_Search,


            //
            // Spinners
            // Start from 90000
            //
            sp_TargetType,
            sp_MeasureMode,
            sp_GuideLight,
            sp_LaserPlummet,
            sp_CrossLight,

			// common part
            cm_LaserPointer_OnOff,
            // spinners part
            cm_TargetType_NoPrism,
            cm_TargetType_Prism,
            cm_TargetType_Reflector,
            cm_TargetType_RemotePrism,
            cm_TargetType_PrismType,

            cm_MeasureMode_SingleFine,
            cm_MeasureMode_SingleCoarse,
            cm_MeasureMode_TrackingFine,
            cm_MeasureMode_TrackingCoarse,
            cm_MeasureMode_TrackingCoarseButFineShot,
            cm_MeasureMode_Averaging_KeepCurrAvgCount,
            cm_MeasureMode_Averaging_AskForAvgCount,
			// edm buttons part
            cm_AutoPrismSearch_OnOff,
            cm_AutoTarget_OnOff,
            cm_PrismLock,
			// guide light buttons part
            cm_GuideLight_Off,
            cm_GuideLight_Level1,
            cm_GuideLight_Level2,
            cm_GuideLight_Level3,
			// laser plummet buttons part
            cm_LaserPlummet_Off,
            cm_LaserPlummet_Level1,
            cm_LaserPlummet_Level2,
            cm_LaserPlummet_Level3,
			// direct light buttons part
            cm_CrossLight_OnOff,
			// common part, part
            cm_RotateLeft,
            cm_RotateRight,
            cm_RotateDown,
            cm_RotateUp,
            cm_RotateStop,

            cm_SearchTurnToGPS,
            cm_SearchPrismUp,
            cm_SearchPrismDown,
            cm_SearchPrismLeft,
            cm_SearchPrismRight,
            cm_SearchPrismWindow,
            cm_SearchPrism360CW,
            cm_SearchPrism360CCW,
            cm_Rotation_ChangeFace,
            cm_Rotation_MakeTelescopeHorizontal,

			// buttons
            cm_EDMSettings,
            cm_AdvancedSettings,

			// grd scan gizmo
            cm_GrdScan_NewScanArea,
            cm_GrdScan_ScanArea,
            cm_GrdScan_ManageScans,


            //
            // Startup form command buttons ids
            //

            id_sfs_btn_newprj,
            id_sfs_btn_openprj,
            id_sfs_btn_openreport,
            id_sfs_btn_newprj_usb,
            id_sfs_btn_newprj_freelayout,
            id_sfs_btn_newprj_server,

            MENU_TYPE_INTERPROCESS_RENDER,
        };
    }


    /**
     * Compares pValue with each cached constant's mValue in declaration order, so the first match
     * wins; the cost grows with the number of constants.
     */
    public static MenuType fromValue(int pValue) {
        // Reads the cached copy instead of calling values(), which would create a new array on
        // each lookup.
        for (MenuType type : mValues)
            if (type.mValue == pValue)
                return type;

        // Unmatched ints, such as 7, 600 or any value in the gaps between groups, yield Invalid
        // rather than null.
        return Invalid;
    }

    /**
     * Enum constants are initialized before other static fields, so this is filled after every
     * constructor has run; values() returns a fresh copy each time, which is made once here.
     */
    private static final MenuType[] mValues = values();

    /**
     * Final, so no constant can change how its int is reported; it returns the value fixed at
     * construction.
     */
    @Override public final int asInt() { return mValue; }

    /**
     * Set once per constant by one of the two constructors; values are not unique, as Dummy and
     * MENU_TYPE_DUMMY share Integer.MAX_VALUE.
     */
    private final int mValue;
}
