/*
 * Builds and drives a paged grid control panel for a total station driver. The panel pages and
 * sub-pages are assembled once, and each button appears only if the driver reports the matching
 * function. Every page routes its button presses back to executeMenuCommand, which does one of
 * three things: sends commands through TSDeviceController or the driver's rotation executor,
 * updates TSDataStore flags and clears stored measurements, or starts a child activity with a
 * result handler. The page and sub-page to open are kept in static fields. onCreate sets them from
 * intent extras, onPageChanged updates them, and postInit applies them. Rotation started from this
 * panel is stopped when the activity finishes or is destroyed.
 */
package com.bratania.survey;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import app.TSDriverProvider;

import com.bratania.base.AppFeature;
import com.bratania.base.AppFeatures;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.MenuType;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSCrossLightLevel;
import com.bratania.cubecore.ts.TSFunctionsEnum;
import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.cubecore.ts.r120_r180_shared.ui.TSR1x0AdvancedSettingsActivity;
import com.bratania.custom.MenuPage;
import com.bratania.custom.PagedGridMenu;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.device.data.ts.events.TSDataEvent;
import com.bratania.survey.ViewStatusPanels.tps.TPSIconIds;
import com.bratania.survey.ViewStatusPanels.tps.TPSLabelIds;
import com.bratania.survey.tps.TPSActionExecutor;
import com.bratania.survey.tps.TPSActionRequest;
import com.bratania.survey.tps.TPSActionType;
import com.bratania.survey.tps.TPSChoosePrismTypeActivity;

import db.TPSBarPanelsInstaller;
import params.ParamStore;

/**
 * A PagedGridMenu that is also its own PageActionHandler. Every page built in onBeforePostInit
 * calls setCmdHandler(this), so all button commands end up in executeMenuCommand.
 */
public class TSControlPanelActivity
        extends PagedGridMenu
        implements PagedGridMenu.PageActionHandler {
    /**
     * Intent extra carrying the MenuType.asInt() value of the top-level page to show. onCreate
     * reads it and defaults to pg_Settings.
     */
    public static final String ARG_PAGETOACTIVATE = "idofpagetoactivate";
    /**
     * Intent extra carrying the MenuType.asInt() value of a sub-page to open inside the chosen
     * page. MenuType.Invalid, the default, means no sub-page.
     */
    public static final String ARG_SUBPAGETOACTIVATE = "idofsubpagetoactivate";

    /**
     * Static, so the value is shared by every instance in the process. onCreate overwrites it from
     * the intent whenever an intent is present, onPageChanged updates it while the panel is shown,
     * and postInit reads it.
     */
    private static MenuType mPage = MenuType.pg_Settings; // default page to show
    /**
     * Static like mPage. postInit only navigates into a sub-page when this holds something other
     * than MenuType.Invalid.
     */
    private static MenuType mSubPage = MenuType.Invalid; // default sub-page to show, if any

    //
    // Driver and top status bar
    //
    private final BrataniaTSBaseDriver mTSDriver;
    /**
     * Created in onCreate and null before that. onResume and onEventMainThread check for null
     * before using it.
     */
    private TPSBarPanelsInstaller mTopTPSBarPanelsInstaller;


    //
    // Menu identifiers
    //
    public static final MenuType sp_TargetType = MenuType.sp_TargetType;
    /**
     * These fields alias MenuType constants of the same name. The switch in executeMenuCommand
     * names the enum constants directly, because Java enum case labels resolve to MenuType's own
     * constants. The page-building code uses the aliases.
     */
    public static final MenuType sp_MeasureMode = MenuType.sp_MeasureMode;
    public static final MenuType sp_GuideLight = MenuType.sp_GuideLight;
    public static final MenuType sp_LaserPlummet = MenuType.sp_LaserPlummet;
    public static final MenuType cm_LaserPointer_OnOff = MenuType.cm_LaserPointer_OnOff;
    public static final MenuType cm_TargetType_NoPrism = MenuType.cm_TargetType_NoPrism;
    public static final MenuType cm_TargetType_Prism = MenuType.cm_TargetType_Prism;
    public static final MenuType cm_TargetType_Reflector = MenuType.cm_TargetType_Reflector;
    public static final MenuType cm_TargetType_RemotePrism = MenuType.cm_TargetType_RemotePrism;
    public static final MenuType cm_TargetType_PrismType = MenuType.cm_TargetType_PrismType;
    public static final MenuType cm_MeasureMode_SingleFine = MenuType.cm_MeasureMode_SingleFine;
    public static final MenuType cm_MeasureMode_SingleCoarse = MenuType.cm_MeasureMode_SingleCoarse;
    public static final MenuType cm_MeasureMode_TrackingFine = MenuType.cm_MeasureMode_TrackingFine;
    public static final MenuType cm_MeasureMode_TrackingCoarse = MenuType.cm_MeasureMode_TrackingCoarse;
    public static final MenuType cm_MeasureMode_TrackingCoarseButFineShot = MenuType.cm_MeasureMode_TrackingCoarseButFineShot;
    public static final MenuType cm_MeasureMode_Averaging_KeepCurrAvgCount = MenuType.cm_MeasureMode_Averaging_KeepCurrAvgCount;
    public static final MenuType cm_MeasureMode_Averaging_AskForAvgCount = MenuType.cm_MeasureMode_Averaging_AskForAvgCount;
    public static final MenuType cm_AutoPrismSearch_OnOff = MenuType.cm_AutoPrismSearch_OnOff;
    public static final MenuType cm_AutoTarget_OnOff = MenuType.cm_AutoTarget_OnOff;
    public static final MenuType cm_PrismLock = MenuType.cm_PrismLock;
    public static final MenuType cm_GuideLight_Off = MenuType.cm_GuideLight_Off;
    public static final MenuType cm_GuideLight_Level1 = MenuType.cm_GuideLight_Level1;
    public static final MenuType cm_GuideLight_Level2 = MenuType.cm_GuideLight_Level2;
    public static final MenuType cm_GuideLight_Level3 = MenuType.cm_GuideLight_Level3;
    public static final MenuType cm_LaserPlummet_Off = MenuType.cm_LaserPlummet_Off;
    public static final MenuType cm_LaserPlummet_Level1 = MenuType.cm_LaserPlummet_Level1;
    public static final MenuType cm_LaserPlummet_Level2 = MenuType.cm_LaserPlummet_Level2;
    public static final MenuType cm_LaserPlummet_Level3 = MenuType.cm_LaserPlummet_Level3;
    public static final MenuType cm_CrossLight_OnOff = MenuType.cm_CrossLight_OnOff;
    public static final MenuType cm_RotateLeft = MenuType.cm_RotateLeft;
    public static final MenuType cm_RotateRight = MenuType.cm_RotateRight;
    public static final MenuType cm_RotateDown = MenuType.cm_RotateDown;
    public static final MenuType cm_RotateUp = MenuType.cm_RotateUp;
    public static final MenuType cm_RotateStop = MenuType.cm_RotateStop;
    public static final MenuType cm_SearchTurnToGPS = MenuType.cm_SearchTurnToGPS;
    public static final MenuType cm_SearchPrismUp = MenuType.cm_SearchPrismUp;
    public static final MenuType cm_SearchPrismDown = MenuType.cm_SearchPrismDown;
    public static final MenuType cm_SearchPrismLeft = MenuType.cm_SearchPrismLeft;
    public static final MenuType cm_SearchPrismRight = MenuType.cm_SearchPrismRight;
    public static final MenuType cm_SearchPrismWindow = MenuType.cm_SearchPrismWindow;
    public static final MenuType cm_SearchPrism360CW = MenuType.cm_SearchPrism360CW;
    public static final MenuType cm_SearchPrism360CCW = MenuType.cm_SearchPrism360CCW;
    public static final MenuType cm_Rotation_ChangeFace = MenuType.cm_Rotation_ChangeFace;
    public static final MenuType cm_Rotation_MakeTelescopeHorizontal = MenuType.cm_Rotation_MakeTelescopeHorizontal;
    public static final MenuType cm_EDMSettings = MenuType.cm_EDMSettings;
    public static final MenuType cm_AdvancedSettings = MenuType.cm_AdvancedSettings;

    // Request codes
    private static final int REQCODE_ENTERAVGCOUNT = 1;
    private static final int REQCODE_CHOOSEPRISMTYPE = 2;
    private static final int REQCODE_ADVSETTINGS = 3;

    /**
     * Constructor
     */
    public TSControlPanelActivity() {
        // The parent PagedGridMenu is set up before this class changes the inherited field below.
        super();

        // The inherited flag is set in the constructor, so its value is in place before any
        // lifecycle method of the base class runs.
        mHideTopPanelsContainer = false;

        // The driver is fetched once and kept in a final field, so page building in
        // onBeforePostInit uses this instance. executeMenuCommand instead asks TSDeviceController
        // for the driver on every call.
        mTSDriver = TSDriverProvider.getDriver();
    }

    /**
     * onPageChanged
     *
     * @param newPage
     */
    @Override
    public final void onPageChanged(MenuPage newPage) {
        // Remember the selected page
        mPage = newPage.getPageId();
    }

    /**
     * InitUIEx
     *
     * @param savedInstanceState
     */
    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        // Only defers to the base class; the pages are built later in onBeforePostInit.
        super.InitUIEx(savedInstanceState);
    }

    /**
     * onBeforePostInit
     */
    @Override
    public final void onBeforePostInit() {
        // tsdrv and mTSDriver refer to the same object; the method uses both names. With no driver
        // it returns before any page is added, so the panel has no pages.
        BrataniaTSBaseDriver tsdrv = mTSDriver;
        if (tsdrv == null) return;

        //
        // Main Page
        //
        MenuPage page_settings = new MenuPage(MenuType.pg_Settings, R.string.ts_ctrlpanelpage_settings, R.drawable.ts_settings, R.drawable.ts_settings_selected);
        // The settings page lists dynamic buttons first and plain buttons last. Each button is
        // added only when the driver reports the function, so positions on this page shift from
        // one device to another.
        if (tsdrv.SupportsFunction(TSFunctionsEnum.LaserPointer)) {
            page_settings.addDynamicButton(cm_LaserPointer_OnOff, new LaserPointerToggleDynamicButton());
        }
        page_settings.addDynamicButton(sp_TargetType, new TargetTypeDynamicButton());
        page_settings.addDynamicButton(sp_MeasureMode, new MeasureModeDynamicButton());
        // Both the auto prism search and the auto target buttons depend on the same ATR function,
        // so either both appear or neither does.
        if (tsdrv.SupportsFunction(TSFunctionsEnum.ATR)) {
            page_settings.addDynamicButton(cm_AutoPrismSearch_OnOff, new AutoPrismSearchDynamicButton());
        }
        if (tsdrv.SupportsFunction(TSFunctionsEnum.ATR)) {
            page_settings.addDynamicButton(cm_AutoTarget_OnOff, new AutoTargetDynamicButton());
        }
        if (tsdrv.SupportsFunction(TSFunctionsEnum.LockIn)) {
            page_settings.addDynamicButton(cm_PrismLock, new PrismLockDynamicButton());
        }
        // The guide light button appears if either the level-based or the on/off-only guide light
        // function is supported. The sub-page built further down uses the same condition, so the
        // button never appears without its sub-page.
        if (tsdrv.SupportsFunction(TSFunctionsEnum.GuideLight) ||
                tsdrv.SupportsFunction(TSFunctionsEnum.GuideLightOnOffOnly)) {
            page_settings.addDynamicButton(sp_GuideLight, new GuideLightDynamicButton(tsdrv));
        }
        if (tsdrv.SupportsFunction(TSFunctionsEnum.LaserPlummet)) {
            page_settings.addDynamicButton(sp_LaserPlummet, new LaserPlummetDynamicButton());
        }
        if (tsdrv.SupportsFunction(TSFunctionsEnum.TargetTypePrism)) {
            page_settings.addDynamicButton(cm_TargetType_PrismType, new PrismTypeDynamicButton());
        }
        if (tsdrv.SupportsFunction(TSFunctionsEnum.CrossLight)) {
            page_settings.addDynamicButton(cm_CrossLight_OnOff, new CrossLightDynamicButton());
        }
        // The EDM settings button depends on an application feature, not on the driver.
        if (AppFeatures.getInstance().hasFeature(AppFeature.afTSEDMSettings)) {
            page_settings.addButton(cm_EDMSettings, R.string.ts_edmsettings, R.drawable.ts_edmsettings);
        }
        if (tsdrv.SupportsFunction(TSFunctionsEnum.SettableATRAccuracy)) {
            page_settings.addButton(cm_AdvancedSettings, R.string.ts_advancedsettings, R.drawable.black_gear);
        }

        //
        // Target Type Page (sub-page)
        //
        {
            // A sub-page with -1 for both icons. It is reached through the sp_TargetType button
            // and attached to the settings page with setSubpage. If the driver supports none of
            // the four target types, the sub-page has no buttons.
            MenuPage page_targettype = new MenuPage(MenuType.sp_TargetType, R.string.ts_ctrlpanelpage_targettype, -1, -1);

            if (tsdrv.SupportsFunction(TSFunctionsEnum.TargetTypeNoPrism)) {
                page_targettype.addButton(cm_TargetType_NoPrism, TPSLabelIds.getTargetTypeLabel(TSTargetType.NoPrism), TPSIconIds.getTargetTypeIcon(TSTargetType.NoPrism));
            }
            if (tsdrv.SupportsFunction(TSFunctionsEnum.TargetTypePrism)) {
                page_targettype.addButton(cm_TargetType_Prism, TPSLabelIds.getTargetTypeLabel(TSTargetType.Prism), TPSIconIds.getTargetTypeIcon(TSTargetType.Prism));
            }
            if (tsdrv.SupportsFunction(TSFunctionsEnum.TargetTypeReflectorTape)) {
                page_targettype.addButton(cm_TargetType_Reflector, TPSLabelIds.getTargetTypeLabel(TSTargetType.Reflector), TPSIconIds.getTargetTypeIcon(TSTargetType.Reflector));
            }
            if (tsdrv.SupportsFunction(TSFunctionsEnum.TargetTypeRemotePrism)) {
                page_targettype.addButton(cm_TargetType_RemotePrism, TPSLabelIds.getTargetTypeLabel(TSTargetType.RemotePrism), TPSIconIds.getTargetTypeIcon(TSTargetType.RemotePrism));
            }
            // The sub-page needs its own command handler. Otherwise its buttons would not reach
            // executeMenuCommand.
            page_targettype.setCmdHandler(this);
            page_settings.setSubpage(sp_TargetType, page_targettype);
        }

        //
        // Measure Mode Page (sub-page)
        //
        {
            // The measure mode sub-page adds one button per supported mode. The two averaging
            // buttons depend only on MeasModeAverageFine: one reuses the stored average count and
            // the other asks the user for it.
            MenuPage page_measuremode = new MenuPage(MenuType.sp_MeasureMode, R.string.ts_ctrlpanelpage_measuremode, -1, -1);

            if (tsdrv.SupportsFunction(TSFunctionsEnum.MeasModeSingleFine)) {
                page_measuremode.addButton(cm_MeasureMode_SingleFine, TPSLabelIds.getMeasureModeLabel(TSMeasureMode.SingleFine), TPSIconIds.getMeasureModeIcon(TSMeasureMode.SingleFine));
            }
            if (tsdrv.SupportsFunction(TSFunctionsEnum.MeasModeSingleCoarse)) {
                page_measuremode.addButton(cm_MeasureMode_SingleCoarse, TPSLabelIds.getMeasureModeLabel(TSMeasureMode.SingleCoarse), TPSIconIds.getMeasureModeIcon(TSMeasureMode.SingleCoarse));
            }
            if (tsdrv.SupportsFunction(TSFunctionsEnum.MeasModeLoopFine)) {
                page_measuremode.addButton(cm_MeasureMode_TrackingFine, TPSLabelIds.getMeasureModeLabel(TSMeasureMode.LoopFine), TPSIconIds.getMeasureModeIcon(TSMeasureMode.LoopFine));
            }
            if (tsdrv.SupportsFunction(TSFunctionsEnum.MeasModeLoopCoarse)) {
                page_measuremode.addButton(cm_MeasureMode_TrackingCoarse, TPSLabelIds.getMeasureModeLabel(TSMeasureMode.LoopCoarse), TPSIconIds.getMeasureModeIcon(TSMeasureMode.LoopCoarse));
            }
            if (tsdrv.SupportsFunction(TSFunctionsEnum.MeasModeLoopCoarseButFineShot)) {
                page_measuremode.addButton(cm_MeasureMode_TrackingCoarseButFineShot, TPSLabelIds.getMeasureModeLabel(TSMeasureMode.LoopCoarseButFineShot), TPSIconIds.getMeasureModeIcon(TSMeasureMode.LoopCoarseButFineShot));
            }
            if (tsdrv.SupportsFunction(TSFunctionsEnum.MeasModeAverageFine)) {
                page_measuremode.addDynamicButton(cm_MeasureMode_Averaging_KeepCurrAvgCount, new KeepAvgCountDynamicButton());
                page_measuremode.addDynamicButton(cm_MeasureMode_Averaging_AskForAvgCount, new AskAvgCountDynamicButton());
            }
            page_measuremode.setCmdHandler(this);
            page_settings.setSubpage(sp_MeasureMode, page_measuremode);
        }

        //
        // Guide Light Page (sub-page)
        //
        if (mTSDriver.SupportsFunction(TSFunctionsEnum.GuideLight) ||
                mTSDriver.SupportsFunction(TSFunctionsEnum.GuideLightOnOffOnly)) {
            {
                MenuPage page_eglight = new MenuPage(MenuType.sp_GuideLight, R.string.ts_ctrlpanelpage_egl, -1, -1);
                // When the device also reports GuideLightOnOffOnly, that takes priority and the
                // page shows only Off and Level1. levelBasedEgl is false in that case and is
                // passed to getGuideLightLabel so the labels can differ. Otherwise all four levels
                // are shown.
                boolean levelBasedEgl = !tsdrv.SupportsFunction(TSFunctionsEnum.GuideLightOnOffOnly);

                page_eglight.addButton(cm_GuideLight_Off, TPSLabelIds.getGuideLightLabel(levelBasedEgl, TSGuideLightLevel.Off), TPSIconIds.getGuideLightIcon(TSGuideLightLevel.Off));
                page_eglight.addButton(cm_GuideLight_Level1, TPSLabelIds.getGuideLightLabel(levelBasedEgl, TSGuideLightLevel.Level1), TPSIconIds.getGuideLightIcon(TSGuideLightLevel.Level1));
                if (levelBasedEgl) {
                    page_eglight.addButton(cm_GuideLight_Level2, TPSLabelIds.getGuideLightLabel(true, TSGuideLightLevel.Level2), TPSIconIds.getGuideLightIcon(TSGuideLightLevel.Level2));
                    page_eglight.addButton(cm_GuideLight_Level3, TPSLabelIds.getGuideLightLabel(true, TSGuideLightLevel.Level3), TPSIconIds.getGuideLightIcon(TSGuideLightLevel.Level3));
                }
                page_eglight.setCmdHandler(this);
                page_settings.setSubpage(sp_GuideLight, page_eglight);
            }
        }

        //
        // Laser Plummet Page (sub-page)
        //
        if (mTSDriver.SupportsFunction(TSFunctionsEnum.LaserPlummet)) {
            {
                // The laser plummet sub-page always offers Off and levels 1 to 3 once the function
                // is supported.
                MenuPage page_laserplummet = new MenuPage(MenuType.sp_LaserPlummet, R.string.ts_ctrlpanelpage_laserplummet, -1, -1);

                page_laserplummet.addButton(cm_LaserPlummet_Off, TPSLabelIds.getLaserPlummetLabel(TSLaserPlummetLevel.Off), TPSIconIds.getLaserPlummetIcon(TSLaserPlummetLevel.Off));
                page_laserplummet.addButton(cm_LaserPlummet_Level1, TPSLabelIds.getLaserPlummetLabel(TSLaserPlummetLevel.Level1), TPSIconIds.getLaserPlummetIcon(TSLaserPlummetLevel.Level1));
                page_laserplummet.addButton(cm_LaserPlummet_Level2, TPSLabelIds.getLaserPlummetLabel(TSLaserPlummetLevel.Level2), TPSIconIds.getLaserPlummetIcon(TSLaserPlummetLevel.Level2));
                page_laserplummet.addButton(cm_LaserPlummet_Level3, TPSLabelIds.getLaserPlummetLabel(TSLaserPlummetLevel.Level3), TPSIconIds.getLaserPlummetIcon(TSLaserPlummetLevel.Level3));
                page_laserplummet.setCmdHandler(this);
                page_settings.setSubpage(sp_LaserPlummet, page_laserplummet);
            }
        }

        //
        // Finish Settings Page
        //
        page_settings.setCmdHandler(this);
        // The settings page is added only after all its sub-pages are attached, so it is the first
        // page in the panel.
        addPage(page_settings);


        //
        // Rotation Page
        //
        if (mTSDriver.SupportsFunction(TSFunctionsEnum.Motor)) {
            {
                // The rotation page exists only for motorised drivers. The empty slots keep each
                // button at a fixed index whether or not the driver supports it: 1 up, 2 telescope
                // horizontal, 3 left, 4 stop, 5 right, 7 down. Change face is appended at index 8
                // only when supported, and it gets no empty slot otherwise.
                MenuPage page_rotation = new MenuPage(MenuType.pg_Rotation, R.string.ts_ctrlpanelpage_rotation, R.drawable.ts_rotation, R.drawable.ts_rotation_selected);

                page_rotation.addEmptySlot();
                if (tsdrv.SupportsFunction(TSFunctionsEnum.MotorRotateTo)) {
                    page_rotation.addDynamicButton(cm_RotateUp, new RotateUpDynamicButton(tsdrv));
                } else {
                    page_rotation.addEmptySlot();
                }
                // The telescope horizontal button needs BaseUtils.isSupportedDevice(),
                // BaseUtils.isAtLeastVersion(6) and MotorRotateTo all to be true. In every other
                // case index 2 stays empty.
                if (BaseUtils.isSupportedDevice() && BaseUtils.isAtLeastVersion(6)) {
                    if (tsdrv.SupportsFunction(TSFunctionsEnum.MotorRotateTo)) {
                        page_rotation.addDynamicButton(cm_Rotation_MakeTelescopeHorizontal, new MakeTelescopeHorizontalDynamicButton());
                    } else {
                        page_rotation.addEmptySlot();
                    }
                } else {
                    page_rotation.addEmptySlot();
                }

                if (tsdrv.SupportsFunction(TSFunctionsEnum.MotorRotateTo)) {
                    page_rotation.addDynamicButton(cm_RotateLeft, new RotateLeftDynamicButton(tsdrv));
                } else {
                    page_rotation.addEmptySlot();
                }
                if (tsdrv.SupportsFunction(TSFunctionsEnum.MotorRotateTo)) {
                    page_rotation.addButton(cm_RotateStop, R.string.ts_rotate_stop, R.drawable.x_gps_stoprecord);
                } else {
                    page_rotation.addEmptySlot();
                }
                if (tsdrv.SupportsFunction(TSFunctionsEnum.MotorRotateTo)) {
                    page_rotation.addDynamicButton(cm_RotateRight, new RotateRightDynamicButton(tsdrv));
                } else {
                    page_rotation.addEmptySlot();
                }

                page_rotation.addEmptySlot();
                if (tsdrv.SupportsFunction(TSFunctionsEnum.MotorRotateTo)) {
                    page_rotation.addDynamicButton(cm_RotateDown, new RotateDownDynamicButton(tsdrv));
                } else {
                    page_rotation.addEmptySlot();
                }

                if (tsdrv.SupportsFunction(TSFunctionsEnum.MotorChangeFace)) {
                    page_rotation.addButton(cm_Rotation_ChangeFace, R.string.ts_changeface, R.drawable.ts_changeface);
                }

                page_rotation.setCmdHandler(this);
                addPage(page_rotation);
            }
        }

        //
        // Search Page
        //
        if (mTSDriver.SupportsFunction(TSFunctionsEnum.Motor)) {
            {
                // The search page uses fixed indices in the same way: 0 360° CCW, 1 up, 2 360° CW,
                // 3 left, 4 window, 5 right, 7 down, 8 turn to GPS. Index 6 is always empty. The
                // up/down and left/right pairs each share one driver function.
                MenuPage page_search = new MenuPage(MenuType.pg_Search, R.string.ts_ctrlpanelpage_search, R.drawable.ts_prismsearch, R.drawable.ts_prismsearch_selected);

                if (tsdrv.SupportsFunction(TSFunctionsEnum.Prism360SearchCCW)) {
                    page_search.addButton(cm_SearchPrism360CCW, R.string.ts_searchprism_allaround_ccw, R.drawable.ts_searchprism_allaround_ccw);
                } else {
                    page_search.addEmptySlot();
                }

                if (tsdrv.SupportsFunction(TSFunctionsEnum.PrismSearchUpDown)) {
                    page_search.addButton(cm_SearchPrismUp, R.string.ts_searchprism_up, R.drawable.ts_searchprism_up);
                } else {
                    page_search.addEmptySlot();
                }
                if (tsdrv.SupportsFunction(TSFunctionsEnum.Prism360SearchCW)) {
                    page_search.addButton(cm_SearchPrism360CW, R.string.ts_searchprism_allaround_cw, R.drawable.ts_searchprism_allaround_cw);
                } else {
                    page_search.addEmptySlot();
                }

                if (tsdrv.SupportsFunction(TSFunctionsEnum.PrismSearchLeftRight)) {
                    page_search.addButton(cm_SearchPrismLeft, R.string.ts_searchprism_left, R.drawable.ts_searchprism_left);
                } else {
                    page_search.addEmptySlot();
                }
                if (tsdrv.SupportsFunction(TSFunctionsEnum.PrismSearchInWindow)) {
                    page_search.addButton(cm_SearchPrismWindow, R.string.ts_searchprism_window, R.drawable.ts_searchprism_window);
                } else {
                    page_search.addEmptySlot();
                }
                if (tsdrv.SupportsFunction(TSFunctionsEnum.PrismSearchLeftRight)) {
                    page_search.addButton(cm_SearchPrismRight, R.string.ts_searchprism_right, R.drawable.ts_searchprism_right);
                } else {
                    page_search.addEmptySlot();
                }

                page_search.addEmptySlot();
                if (tsdrv.SupportsFunction(TSFunctionsEnum.PrismSearchUpDown)) {
                    page_search.addButton(cm_SearchPrismDown, R.string.ts_searchprism_down, R.drawable.ts_searchprism_down);
                } else {
                    page_search.addEmptySlot();
                }

                // GPS connection is checked only when the pages are built. If the GPS connects or
                // drops while the panel is open, the button does not change.
                if (GpsDeviceData.getInstance().isConnected()) {
                    page_search.addButton(cm_SearchTurnToGPS, R.string.ts_searchturntogps, R.drawable.ts_aimtogpsrover);
                } else {
                    page_search.addEmptySlot();
                }

                page_search.setCmdHandler(this);
                addPage(page_search);
            }
        }
    }

    /**
     * getGridItemLayoutId
     *
     * @return int
     */
    @Override
    public final int getGridItemLayoutId() {
        // In landscape the smaller item layout is used, except for drivers compatible with
        // BrataniaR60_Onboard, which keep the normal layout. In portrait the normal layout is
        // always used.
        if (isLandscape() && !mTSDriver.IsCompatibleWith(TPSDeviceType.BrataniaR60_Onboard)) {
            // return the smaller layout in landscape
            return R.layout.menu_gridview_item_smaller;
        }

        return R.layout.menu_gridview_item;
    }

    /**
     * onAdapterPrepared
     */
    @Override
    public final void onAdapterPrepared() {
    }

    /**
     * executeMenuCommand
     *
     * @param theActivity
     * @param commandId
     * @return PageAction
     */
    public final PagedGridMenu.PageActionHandler.PageAction executeMenuCommand(GeoBaseActivity theActivity, MenuType commandId) {
        // Stays None for toggles, rotation, search and child activities, so the page stays open
        // for those. Only the target type, measure mode, guide light and laser plummet choices set
        // ClosePage.
        PagedGridMenu.PageActionHandler.PageAction result = PagedGridMenu.PageActionHandler.PageAction.None;

        TSDeviceController ctrl = TSDeviceController.getInstance();
        // With no controller or no driver, nothing is sent and the page stays open.
        if (ctrl == null) return result;

        BrataniaTSBaseDriver drv = TSDeviceController.getDriver();
        if (drv == null) return result;

        // Used only by the 360° search cases, where it reverses the chosen direction.
        boolean isRemoteDevice = drv.getDevType().IsRemoteControlDriver();

        TSDataStore tsdata = TSDataStore.getInstance();
        Intent i = null;
        switch (commandId) {
            case cm_LaserPointer_OnOff:
                // Toggles by inverting the stored flag. Its default is false, so the first press
                // on a fresh store turns the pointer on.
                ctrl.setLaserPointerOn(!tsdata.getBoolean("bln.lsrptron", false));
                break;

            // Unlike the other target type cases, this one does not compare with the current type.
            // Choosing NoPrism again still resends the change and clears measurement data. Auto
            // target and tracking are turned off first, but only while the current mode is a
            // tracking mode. Prism lock is always turned off.
            case cm_TargetType_NoPrism: {
                TSTargetType new_targettype = TSTargetType.NoPrism;
                TSMeasureMode currmeasuremode = tsdata.getMeasureMode();
                if (currmeasuremode.isTracking()) {
                    ctrl.setAutoTargetOn(false);
                    ctrl.setTrackingOn(false);
                }
                ctrl.setPrismLockOn(false);
                ctrl.changeTargetType(new_targettype,
                        currmeasuremode);

                // delete all measurement data
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_TargetType_Prism: {
                TSTargetType new_targettype = TSTargetType.Prism;
                // Only an actual change sends a command and clears data. The measure mode comes
                // from the stored integer, with SingleFine as the default, rather than from
                // getMeasureMode(). Tracking and prism lock are left as they are.
                if (TSDataStore.getInstance().getTargetType() != new_targettype) {
                    ctrl.changeTargetType(new_targettype,
                            TSMeasureMode.fromInt(tsdata.getInt("int.measmode", TSMeasureMode.SingleFine.asInt())));

                    // delete all measurement data
                    TSDataStore.getInstance().ClearMeasurementData(true, true);
                }
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_TargetType_Reflector: {
                TSTargetType new_targettype = TSTargetType.Reflector;
                // Same as NoPrism but only when the type changes. Prism lock is turned off on
                // every change, not just while tracking.
                if (TSDataStore.getInstance().getTargetType() != new_targettype) {
                    TSMeasureMode currmeasuremode = tsdata.getMeasureMode();
                    if (currmeasuremode.isTracking()) {
                        ctrl.setAutoTargetOn(false);
                        ctrl.setTrackingOn(false);
                    }
                    ctrl.setPrismLockOn(false);
                    ctrl.changeTargetType(new_targettype,
                            currmeasuremode);

                    // delete all measurement data
                    TSDataStore.getInstance().ClearMeasurementData(true, true);
                }
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_TargetType_RemotePrism: {
                TSTargetType new_targettype = TSTargetType.RemotePrism;
                // Here prism lock is turned off only together with auto target and tracking, and
                // only when the current mode is a tracking mode. In a single-shot mode the lock
                // setting is kept.
                if (TSDataStore.getInstance().getTargetType() != new_targettype) {
                    TSMeasureMode currmeasuremode = tsdata.getMeasureMode();
                    if (currmeasuremode.isTracking()) {
                        ctrl.setAutoTargetOn(false);
                        ctrl.setPrismLockOn(false);
                        ctrl.setTrackingOn(false);
                    }
                    ctrl.changeTargetType(new_targettype,
                            currmeasuremode);

                    // delete all measurement data
                    TSDataStore.getInstance().ClearMeasurementData(true, true);
                }
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_TargetType_PrismType: {
                // The choice is returned through ChoosePrismTypeResultHandler under
                // REQCODE_CHOOSEPRISMTYPE. The page stays open while the chooser is shown.
                i = new Intent(theActivity, TPSChoosePrismTypeActivity.class);
                theActivity.startActivityForResultWithHandler(i, REQCODE_CHOOSEPRISMTYPE, new ChoosePrismTypeResultHandler(this));
            }
            break;

            case cm_MeasureMode_SingleFine: {
                TSTargetType targettype = tsdata.getTargetType();
                TSMeasureMode measmode = TSMeasureMode.SingleFine;
                // Single modes reset the average count to 1 before changing the mode. The tracking
                // cases below leave the count unchanged.
                ctrl.setAverageCount(1);
                TSDeviceController.changeMeasureMode(targettype,
                        measmode);

                // delete all measurement data
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_MeasureMode_SingleCoarse: {
                TSTargetType targettype = tsdata.getTargetType();
                TSMeasureMode measmode = TSMeasureMode.SingleCoarse;
                ctrl.setAverageCount(1);
                TSDeviceController.changeMeasureMode(targettype,
                        measmode);

                // delete all measurement data
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_MeasureMode_TrackingFine: {
                TSTargetType targettype = tsdata.getTargetType();
                TSMeasureMode measmode = TSMeasureMode.LoopFine;
                TSDeviceController.changeMeasureMode(targettype,
                        measmode);

                // delete all measurement data
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_MeasureMode_TrackingCoarse: {
                TSTargetType targettype = tsdata.getTargetType();
                TSMeasureMode measmode = TSMeasureMode.LoopCoarse;
                TSDeviceController.changeMeasureMode(targettype,
                        measmode);

                // delete all measurement data
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_MeasureMode_TrackingCoarseButFineShot: {
                TSTargetType targettype = tsdata.getTargetType();
                TSMeasureMode measmode = TSMeasureMode.LoopCoarseButFineShot;
                TSDeviceController.changeMeasureMode(targettype,
                        measmode);

                // delete all measurement data
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_MeasureMode_Averaging_KeepCurrAvgCount: {
                TSTargetType targettype = tsdata.getTargetType();
                TSMeasureMode measmode = TSMeasureMode.AverageFine;
                // The count is read before the mode change, with 3 as the default when none is
                // stored. It is then set again after changeMeasureMode, so the averaging mode runs
                // with the stored count.
                int avgcount = tsdata.getInt("int.avgmscount", 3);
                TSDeviceController.changeMeasureMode(targettype,
                        measmode);
                ctrl.setAverageCount(avgcount);

                // delete all measurement data
                TSDataStore.getInstance().ClearMeasurementData(true, true);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
            }
            break;

            case cm_MeasureMode_Averaging_AskForAvgCount: {
                // The query is prefilled with the stored count, defaulting to 1 here rather than
                // 3. Input is 1 to 4 digits, integer only, so at most 9999.
                int currentCount = tsdata.getInt("int.avgmscount", 1);

                Resources res = getResources();
                QueryUserForOneValue.Options opts = new QueryUserForOneValue.Options();
                opts.title = "";
                opts.message = res.getString(R.string.prompt_enteravgmeascount);
                opts.minLen = 1;
                opts.maxLen = 4;
                opts.isNumber = true;
                opts.isDecimal = false;
                opts.defValue = String.valueOf(currentCount);

                ParamStore ps = ParamStore.getInstance();
                // The options are stored in ParamStore under this name before the query activity
                // is started.
                ps.put(opts, "QueryUserForOneValueParams");

                i = new Intent(theActivity, QueryUserForOneValue.class);
                // The answer is handled by AvgCountQueryHandler, which is given the data store,
                // controller and activity. This case does not itself change the mode or the count.
                theActivity.startActivityForResultWithHandler(i, REQCODE_ENTERAVGCOUNT, new AvgCountQueryHandler(this, tsdata, ctrl, theActivity));
            }
            break;

            case cm_AutoPrismSearch_OnOff: {
                ctrl.setPrismAutoSearchOn(!tsdata.getBoolean("bln.prism.autosearch.on", false));
            }
            break;

            case cm_AutoTarget_OnOff: {
                TSTargetType targettype = tsdata.getTargetType();
                TSMeasureMode measmode = tsdata.getMeasureMode();
                // The new state is the opposite of (lock on OR auto target on). Example: with the
                // lock flag true and the auto target flag false, the new state is false, so
                // pressing turns auto target off. Only when both flags are false does it turn on.
                boolean atronwassetto_on = !((tsdata.getBoolean("bln.lockon", false) ||
                        tsdata.getBoolean("bln.atron", false)));

                // The flag is written before the device is told. Turning it on also switches a
                // non-Prism target type to Prism, keeping the current measure mode.
                tsdata.put("bln.atron", atronwassetto_on);
                if (atronwassetto_on && (targettype != TSTargetType.Prism))
                    ctrl.changeTargetType(TSTargetType.Prism, measmode);

                ctrl.setAutoTargetOn(atronwassetto_on);
            }
            break;

            case cm_PrismLock: {
                TSTargetType targettype = tsdata.getTargetType();
                TSMeasureMode measmode = tsdata.getMeasureMode();
                // Unlike auto target, this only inverts the lock flag. Turning it on forces the
                // Prism target type in the same way.
                boolean lockonwassetto_on = !(tsdata.getBoolean("bln.lockon", false));

                tsdata.put("bln.lockon", lockonwassetto_on);
                if (lockonwassetto_on && (targettype != TSTargetType.Prism))
                    ctrl.changeTargetType(TSTargetType.Prism, measmode);

                ctrl.setPrismLockOn(lockonwassetto_on);
            }
            break;

            case cm_RotateUp:
            case cm_RotateDown:
            case cm_RotateLeft:
            case cm_RotateRight:
            case cm_RotateStop: {
                // Each direction and stop are sent as one request to the driver's rotation
                // executor, with zero angles and no handler. If the driver has no executor, the
                // press does nothing.
                TPSActionExecutor rotaexec = drv.GetRotationActionExecutor();
                if (rotaexec != null) {
                    TPSActionType rat = TPSActionType.ratNone;
                    switch (commandId) {
                        case cm_RotateUp:
                            rat = TPSActionType.ratRotateStartRotateUp;
                            break;
                        case cm_RotateDown:
                            rat = TPSActionType.ratRotateStartRotateDown;
                            break;
                        case cm_RotateLeft:
                            rat = TPSActionType.ratRotateStartRotateLeft;
                            break;
                        case cm_RotateRight:
                            rat = TPSActionType.ratRotateStartRotateRight;
                            break;
                        case cm_RotateStop:
                            rat = TPSActionType.ratRotateStopRotate;
                            break;
                    }
                    if (rat != TPSActionType.ratNone) {
                        TPSActionRequest tparqtostop = new TPSActionRequest(this, rat);
                        tparqtostop.handler = null;
                        tparqtostop.horzAngle = 0.0;
                        tparqtostop.vertAngle = 0.0;
                        rotaexec.execute(tparqtostop);
                    }
                }
            }
            break;

            case cm_Rotation_MakeTelescopeHorizontal: {
                TPSActionExecutor rotaexec = drv.GetRotationActionExecutor();
                if (rotaexec != null) {
                    // A relative rotation with a zero horizontal angle and the vertical angle
                    // shown. Measurement data is cleared only when the executor exists and the
                    // request has been sent.
                    TPSActionRequest tparqhorz = new TPSActionRequest(this, TPSActionType.ratRotateRelative);
                    tparqhorz.handler = null;
                    tparqhorz.horzAngle = 0.0;
                    tparqhorz.vertAngle = 9999;
                    rotaexec.execute(tparqhorz);

                    TSDataStore.getInstance().ClearMeasurementData(true, true);
                }
            }
            break;

            case cm_Rotation_ChangeFace: {
                TPSActionExecutor rotaexec = drv.GetRotationActionExecutor();
                if (rotaexec != null) {
                    final TPSActionRequest changeface = new TPSActionRequest(this, TPSActionType.ratChangeFace);
                    // Change face is the only rotation request here with a handler attached: a
                    // ChangeFaceHandler bound to this activity.
                    changeface.handler = new ChangeFaceHandler(this);
                    rotaexec.execute(changeface);
                }
            }
            break;

            // Search
            case cm_SearchTurnToGPS: {
                // Turn to GPS does not use the rotation executor. It clears measurement data and
                // then runs ClearDataClicker with this activity.
                TSDataStore.getInstance().ClearMeasurementData(true, true);

                com.bratania.survey.mainsurveyactivityclickers.ClearDataClicker clearclicker = new com.bratania.survey.mainsurveyactivityclickers.ClearDataClicker(this);
                clearclicker.perform();
            }
            break;

            case cm_SearchPrismUp:
            case cm_SearchPrismDown:
            case cm_SearchPrismLeft:
            case cm_SearchPrismRight:
            case cm_SearchPrismWindow:
            case cm_SearchPrism360CW:
            case cm_SearchPrism360CCW: {
                // Measurement data is cleared before any check. It is cleared even when there is
                // no executor or the target type is not a prism.
                TSDataStore.getInstance().ClearMeasurementData(true, true);

                TPSActionExecutor rotaexec = drv.GetRotationActionExecutor();
                if (rotaexec != null) {
                    TPSActionType rat = TPSActionType.ratNone;
                    switch (commandId) {
                        case cm_SearchPrismUp:
                            rat = TPSActionType.ratPrismSearchUp;
                            break;
                        case cm_SearchPrismDown:
                            rat = TPSActionType.ratPrismSearchDown;
                            break;
                        case cm_SearchPrismLeft:
                            rat = TPSActionType.ratPrismSearchLeft;
                            break;
                        case cm_SearchPrismRight:
                            rat = TPSActionType.ratPrismSearchRight;
                            break;
                        case cm_SearchPrismWindow:
                            rat = TPSActionType.ratPrismSearch;
                            break;
                        case cm_SearchPrism360CW:
                            // When the driver reports Prism360SearchCCxIsF1F2Aware, the direction
                            // depends only on local or remote: CW on a local device and CCW on a
                            // remote one.
                            if (drv.SupportsFunction(TSFunctionsEnum.Prism360SearchCCxIsF1F2Aware))
                                rat = (!isRemoteDevice) ? TPSActionType.ratPrismSearch360CW : TPSActionType.ratPrismSearch360CCW;

                            else {
                                // Otherwise the stored vertical angle picks the direction, with
                                // 0.0 as the default, which counts as below π. Example: va 1.5 on
                                // a local device gives CW; va 4.7 gives CCW. A remote device swaps
                                // both results.
                                boolean isdirup = (tsdata.getDouble("dbl.va", 0.0) < Math.PI);
                                rat = (!isRemoteDevice)
                                        ? ((isdirup) ? TPSActionType.ratPrismSearch360CW : TPSActionType.ratPrismSearch360CCW)
                                        : ((isdirup) ? TPSActionType.ratPrismSearch360CCW : TPSActionType.ratPrismSearch360CW);
                            }
                            break;
                        case cm_SearchPrism360CCW:
                            if (drv.SupportsFunction(TSFunctionsEnum.Prism360SearchCCxIsF1F2Aware))
                                rat = (!isRemoteDevice) ? TPSActionType.ratPrismSearch360CCW : TPSActionType.ratPrismSearch360CW;

                            else {
                                // Mirror of the CW case. Example: va 1.5 locally gives CCW and va
                                // 4.7 gives CW; remote swaps them.
                                boolean isdirup = (tsdata.getDouble("dbl.va", 0.0) < Math.PI);
                                rat = (!isRemoteDevice)
                                        ? ((isdirup) ? TPSActionType.ratPrismSearch360CCW : TPSActionType.ratPrismSearch360CW)
                                        : ((isdirup) ? TPSActionType.ratPrismSearch360CW : TPSActionType.ratPrismSearch360CCW);
                            }
                            break;
                    }

                    if (rat != TPSActionType.ratNone) {
                        // A search only runs when the current target type is a prism. Otherwise a
                        // message asks the user to enable prism mode and no request is sent.
                        boolean targettypeismode = (TSDataStore.getInstance().getTargetType().isPrism());
                        if (!targettypeismode)
                            makeTextString(R.string.ts_plsenableprismmode, false);
                        if (targettypeismode) {
                            TPSActionRequest tparqtostop = new TPSActionRequest(this, rat);
                            tparqtostop.handler = null;
                            tparqtostop.horzAngle = 0.0;
                            tparqtostop.vertAngle = 0.0;
                            rotaexec.execute(tparqtostop);
                        }
                    }
                }
            }
            break;

            // Each light and plummet level is sent through the controller and closes the sub-page.
            case cm_GuideLight_Off:
                ctrl.setGuideLightLevel(TSGuideLightLevel.Off);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
                break;
            case cm_GuideLight_Level1:
                ctrl.setGuideLightLevel(TSGuideLightLevel.Level1);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
                break;
            case cm_GuideLight_Level2:
                ctrl.setGuideLightLevel(TSGuideLightLevel.Level2);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
                break;
            case cm_GuideLight_Level3:
                ctrl.setGuideLightLevel(TSGuideLightLevel.Level3);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
                break;


            case cm_LaserPlummet_Off:
                ctrl.setLaserPlummetLevel(TSLaserPlummetLevel.Off);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
                break;
            case cm_LaserPlummet_Level1:
                ctrl.setLaserPlummetLevel(TSLaserPlummetLevel.Level1);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
                break;
            case cm_LaserPlummet_Level2:
                ctrl.setLaserPlummetLevel(TSLaserPlummetLevel.Level2);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
                break;
            case cm_LaserPlummet_Level3:
                ctrl.setLaserPlummetLevel(TSLaserPlummetLevel.Level3);
                result = PagedGridMenu.PageActionHandler.PageAction.ClosePage;
                break;
            case cm_CrossLight_OnOff:
                // Toggles by the stored level: a stored 0 turns the cross light on, and any other
                // value, for example 2, turns it off. The default 0 means the first press turns it
                // on.
                ctrl.setCrossLightLevel(tsdata.getInt("int.crslgtlvl", 0) == 0 ? TSCrossLightLevel.On : TSCrossLightLevel.Off);
                break;
            case cm_EDMSettings: {
                // Started without a request code, so no result comes back to this panel.
                i = new Intent(theActivity, TSEDMSettingsActivity.class);
                theActivity.startActivity(i);
            }
            break;
            case cm_AdvancedSettings:
                // Only the four R120 and R180 device types get an intent. For any other type i
                // stays null and nothing starts. i cannot already be set, because each call runs
                // only one case.
                switch (drv.getDevType()) {
                    case BrataniaR180_Onboard:
                    case BrataniaR180_Remote:
                    case BrataniaR120_Onboard:
                    case BrataniaR120_Remote:
                        i = new Intent(theActivity, TSR1x0AdvancedSettingsActivity.class);
                        break;
                    default:
                        break;
                }
                if (i != null) {
                    theActivity.startActivityForResultWithHandler(i, REQCODE_ADVSETTINGS, new PointListAdapter(this));
                }

                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Stop rotation if the joystick was running and a rotation page is present
     */
    public final void stopRotationIfRunning() {
        // The flag is cleared before it is tested, so once it is true only the first call sends a
        // stop. finish and onDestroy both call this, and the second call finds the flag false.
        TPSData tsdata = TSDataStore.getInstance();

        boolean wasrunning = tsdata.getBoolean("bln.jstk.running", false);
        tsdata.put("bln.jstk.running", false);

        if (wasrunning) {
            // A stop is sent only if this panel has a rotation page, that is, only for motorised
            // drivers.
            if (findPage(MenuType.pg_Rotation) != null) {
                tsdata.put("bln.jstk.running", false);

                // Runs the stop through the same path as the stop button, using this activity.
                executeMenuCommand(this, cm_RotateStop);
            }
        }
    }

    @Override
    public final void finish() {
        // Rotation is stopped before the base finish runs.
        stopRotationIfRunning();
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first. The page choice is then read from the intent, before
        // postInit uses it.
        super.onCreate(savedInstanceState);

        // check if some parameters were set
        {
            Intent i = getIntent();
            if (i != null) {
                // Both values are overwritten whenever an intent is present. A page remembered by
                // onPageChanged in an earlier instance is therefore replaced by the extras, or by
                // pg_Settings and Invalid when they are absent.
                mPage = MenuType.fromValue(i.getIntExtra(ARG_PAGETOACTIVATE, MenuType.pg_Settings.asInt()));
                mSubPage = MenuType.fromValue(i.getIntExtra(ARG_SUBPAGETOACTIVATE, MenuType.Invalid.asInt()));
            }
        }

        //
        // Top status bar
        //
        mTopTPSBarPanelsInstaller = new TPSBarPanelsInstaller(this, null);
        // The status bar panels are installed here once. onResume resumes them, and data events
        // refresh them.
        mTopTPSBarPanelsInstaller.install(true, true, true, true);

        setTitleText(R.string.ts_ctrlpanel_title);
    }

    @Override
    public final void onDestroy() {
        // Stops rotation again in case finish was not called. The cleared flag prevents a
        // duplicate stop.
        stopRotationIfRunning();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (mTopTPSBarPanelsInstaller != null) {
            // The check guards against the installer not having been created.
            mTopTPSBarPanelsInstaller.resumePanels();
        }
    }

    @Override
    public final void postInit() {
        super.postInit();

        // The base postInit runs first, then the remembered page is shown. A sub-page is opened
        // inside it only when one was requested.
        showActivePage(mPage);

        if (mSubPage != MenuType.Invalid)
            navigateToPage(mPage, mSubPage, true);
    }

    //-------------------------------------------
    // EVENT HANDLERS
    @Override
    public void onEventMainThread(TSDataEvent e) {
        // Any non-null data event refreshes the status bar panels, whatever its content.
        if (e != null) {
            if (mTopTPSBarPanelsInstaller != null) {
                mTopTPSBarPanelsInstaller.refreshPanels();
            }
        }
    }
}
