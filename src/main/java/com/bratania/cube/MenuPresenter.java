/*
 * Builds the main-screen command grids: for a requested menu type it fills a list of CommandEntry
 * items (command ID, title string resource, icon drawable) and wraps that list in a
 * MenuGridAdapter for the hosting activity. Which entries appear depends on the menu type, on the
 * current DeviceType held by AppContext (GPS or TPS), on the configured GNSS receiver or
 * total-station type, and on edition and license checks in BaseUtils. buildMenuFor is the main
 * entry point and hands off to the build*Menu helpers for project, tools, CubeSP and connector
 * menus. The helpers share state with it: each one overwrites mMenuGridAdapter and mMenuType.
 * handleAction later sends a tapped command to MainMenuRegistry, and switchDeviceType changes the
 * device type and tells a registered listener to rebuild.
 */
package com.bratania.cube;

import android.content.Context;
import android.os.Build;

import com.bratania.AppContext;
import com.bratania.PointSymbols.PointSymbolMode;
import com.bratania.PointSymbols.PointSymbolSettings;
import com.bratania.base.BaseGlobals;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.geoparse.DeviceWorkMode2;
import com.bratania.device.io.IoConnection;
import com.bratania.project.cubesp.CubeSettings;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.survey.cubesp.CubespSettings;
import com.bratania.survey.cubesp.CubespSurveyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that owns the grid adapter for the menu currently shown, rebuilds it on request and
 * forwards grid taps. It extends DebouncedClickHandler, which supplies mActivity through the super
 * constructor and is the type whose handleAction hook this class overrides. Each build method
 * replaces the adapter and the menu-type marker. The presenter keeps no list of entries between
 * builds, so a rebuild reads fresh configuration, license and connection state every time.
 */
public final class MenuPresenter extends DebouncedClickHandler {
    private static final String TAG = "com.bratania.cube.f1";

    public static final int DEFAULT_INDEX = 0;

    /**
     * Adapter produced by the most recent build; buildMenuFor returns it and handleAction refuses
     * to dispatch while it is null. It stays null after a build that hit no branch (for example
     * MENU_TYPE_INTERPROCESS_RENDER) or whose adapter constructor threw inside a try block.
     */
    private MenuGridAdapter mMenuGridAdapter = null;

    /**
     * Optional listener told after switchDeviceType changes the device type; null means nobody is
     * notified and only AppContext is updated.
     */
    private MenuChangeListener mCallback;

    /**
     * Type of the last menu that a build method actually populated. It starts at MENU_TYPE_NULL.
     * It is left unchanged when buildMenuFor takes a path that builds nothing, such as
     * MENU_TYPE_INTERPROCESS_RENDER or a device type that is neither GPS nor TPS.
     */
    private MenuType mMenuType = MenuType.MENU_TYPE_NULL;

    /**
     * Captured once at construction, so toggling the icon setting later only takes effect in a
     * newly created presenter. It picks the geoid icon in the connector menu and moves the
     * feature-code entry of the project menu to an earlier or later slot.
     */
    final boolean USE_NEW_ICONS;

    public MenuPresenter(GeoBaseActivity activity)
    {
        super(activity);
        // Read after super so the value comes from the same activity the base class was given; it
        // is never recomputed afterwards.
        USE_NEW_ICONS = BaseGlobals.isNewIconsEnabled(activity);
    }

    /**
     * Callback for the owner of the grid. onMenuChanged is the signal that a rebuild via
     * buildMenuFor is needed because the device type behind the device, survey and adjust menus
     * has changed.
     */
    public interface MenuChangeListener {
        void onMenuChanged();
    }

    /**
     * Replaces any earlier listener, since only one is kept; passing null turns notification off.
     */
    public final void setMenuChangeListener(MenuChangeListener callback) {
        mCallback = callback;
    }

    /**
     * Stores the new device type in AppContext first and only then notifies the listener. That
     * order means a listener that calls buildMenuFor straight away reads the new type when it
     * picks the GPS or TPS layout. Calling it with the current type still fires the callback.
     */
    public final void switchDeviceType(DeviceType deviceType) {
        AppContext.get().setDeviceType(deviceType);
        // The field is read once into a local, so the null check and the call use the same
        // reference even if setMenuChangeListener runs in between.
        MenuChangeListener callback = mCallback;
        if (callback != null) {
            callback.onMenuChanged();
        }
    }

    /**
     * Dispatches on the requested menu type. Device, survey and adjust menus branch again on
     * AppContext's device type, and the other types delegate to helper methods. Each path creates
     * a new list and a new adapter, so nothing from the previous menu survives. Example: a call
     * with MENU_TYPE_NULL is not matched by any explicit case, so it reaches default and builds
     * the project menu. The return value is whatever mMenuGridAdapter holds at the end, which may
     * be null.
     */
    public final MenuGridAdapter buildMenuFor(MenuType menuType) {
        // Cleared first so a path that builds nothing, or an adapter constructor that throws
        // inside a try block, returns null instead of the previous menu's adapter.
        mMenuGridAdapter = null;
        switch (menuType) {
            case MENU_TYPE_PROJECT:
                buildProjectMenu();
                break;
            case MENU_TYPE_DEVICE:
                // The inner switch has no default: for any DeviceType other than GPS or TPS,
                // neither mMenuType nor the adapter is set, and the method returns null.
                switch (AppContext.get().getDeviceType()) {
                    case GPS: {
                        mMenuType = MenuType.MENU_TYPE_DEVICE;
                        List<CommandEntry> deviceItems = new ArrayList<>();

                        AppConfig2 appConfig = AppConfig2.getInstance();
                        // The receiver type is read once here and drives the whole if/else-if
                        // chain below, plus the later isMinimal, DevecentM68G and S790 checks
                        // inside the branches.
                        GnssReceiver gpsDeviceType = appConfig.getReceiverType();

                        // Every GPS device menu starts with the GPS state entry, whatever the
                        // receiver; the receiver-specific entries follow it.
                        CommandEntry entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_STATE;
                        entry.titleResId = R.string.main_menu_device_gps_state;
                        entry.resIcon = R.drawable.gps_state_bratania;
                        deviceItems.add(entry);

                        // The chain picks the first matching receiver test in this order: Sokkia,
                        // static, exact BrataniaS5RTK, geo, datalink-only, Foif, Leica or compact,
                        // Ublox, then the basic/special/UM980/S790 group. A receiver that passes
                        // more than one test gets only the earliest branch. Reordering these
                        // conditions changes which menu such receivers see.
                        if (gpsDeviceType.isSokkiaRtk()) {
                            // Base
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOKKIA;
                            entry.titleResId = R.string.main_menu_device_working_mode_base;
                            // The Base and Rover icons show the active work mode. If
                            // DeviceSettings reports Base_1, Base gets the used-base icon while
                            // Rover keeps the plain move icon. Rover_2 gives the mirror image, and
                            // any other mode leaves both plain. The icon is fixed at build time,
                            // so a mode change appears only after a rebuild.
                            entry.resIcon = (DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Base_1) ? R.drawable.x_used_base_mode : R.drawable.x_base_mode;
                            deviceItems.add(entry);

                            // Rover
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOKKIA;
                            entry.titleResId = R.string.main_menu_device_working_mode_rover;
                            entry.resIcon = (DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Rover_2) ? R.drawable.x_used_move_mode : R.drawable.x_move_mode;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);
                        } else if (gpsDeviceType.isStaticReceiver()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
                            entry.titleResId = R.string.main_menu_device_datalink_setting;
                            entry.resIcon = R.drawable.datalink_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE;
                            entry.titleResId = R.string.main_menu_device_working_mode;
                            entry.resIcon = R.drawable.work_mode_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_INFO;
                            entry.titleResId = R.string.main_menu_device_information;
                            entry.resIcon = R.drawable.x_device_info;
                            deviceItems.add(entry);
                        } else if (GnssReceiver.BrataniaS5RTK == gpsDeviceType) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
                            entry.titleResId = R.string.main_menu_device_datalink;
                            entry.resIcon = R.drawable.datalink_state_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING_M5;
                            entry.titleResId = R.string.main_menu_device_datalink_setting;
                            entry.resIcon = R.drawable.datalink_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_INFO;
                            entry.titleResId = R.string.main_menu_device_information;
                            entry.resIcon = R.drawable.device_info_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_WIFI_SETTING;
                            entry.titleResId = R.string.main_menu_device_wifi_setting;
                            entry.resIcon = R.drawable.wifi_mode_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_REMOTER_UPLOAD;
                            entry.titleResId = R.string.main_menu_device_remote_upload;
                            entry.resIcon = R.drawable.remote_upload_bratania;
                            deviceItems.add(entry);
                        } else if (gpsDeviceType.isGeoReceiver()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
                            entry.titleResId = R.string.main_menu_device_datalink;
                            entry.resIcon = R.drawable.datalink_state_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE;
                            entry.titleResId = R.string.main_menu_device_working_mode;
                            entry.resIcon = R.drawable.work_mode_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
                            entry.titleResId = R.string.main_menu_device_datalink_setting;
                            entry.resIcon = R.drawable.datalink_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_INFO;
                            entry.titleResId = R.string.main_menu_device_information;
                            entry.resIcon = R.drawable.device_info_bratania;
                            deviceItems.add(entry);

                            // Reset and Register are both gated on the receiver not being minimal,
                            // so minimal geo receivers lose both entries together.
                            if (!gpsDeviceType.isMinimal()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DEVICE_RESET;
                                entry.titleResId = R.string.main_menu_device_reset;
                                entry.resIcon = R.drawable.rtkreset_bratania;
                                deviceItems.add(entry);
                            }

                            if (!gpsDeviceType.isMinimal()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DEVICE_REGISTER;
                                entry.titleResId = R.string.main_menu_device_register;
                                entry.resIcon = R.drawable.device_register_bratania;
                                deviceItems.add(entry);
                            }

                            // Wi-Fi settings appear for every geo receiver except DevecentM68G;
                            // isMinimal does not affect this entry.
                            if (GnssReceiver.DevecentM68G != gpsDeviceType) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DEVICE_WIFI_SETTING;
                                entry.titleResId = R.string.main_menu_device_wifi_setting;
                                entry.resIcon = R.drawable.wifi_mode_set_bratania;
                                deviceItems.add(entry);
                            }

                            if (GnssReceiver.BrataniaS5RTK == gpsDeviceType) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DEVICE_REMOTER_UPLOAD;
                                entry.titleResId = R.string.main_menu_device_remote_upload;
                                entry.resIcon = R.drawable.remote_upload_bratania;
                                deviceItems.add(entry);
                            }

                            // The distance-meter setup entry depends only on the edition here, not
                            // on the license level.
                            if (!BaseUtils.isRestrictedEdition()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DISTO_SETUP;
                                entry.titleResId = R.string.main_menu_device_diastimeter;
                                entry.resIcon = R.drawable.device_leica_bratania;
                                deviceItems.add(entry);
                            }

                            // Radio detection needs all three: the feature reported available, an
                            // unrestricted edition, and license level 6. Failing any one hides the
                            // entry.
                            if (BaseUtils.isRadioDetectionAvailable() && !BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(6)) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_RADIODETECTON_SETUP;
                                entry.titleResId = R.string.main_menu_device_radiodetection;
                                entry.resIcon = R.drawable.rdd_setup;
                                deviceItems.add(entry);
                            }
                        } else if (gpsDeviceType.hasDatalinkOnly()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
                            entry.titleResId = R.string.main_menu_device_datalink;
                            entry.resIcon = R.drawable.datalink_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);
                        } else if (gpsDeviceType.isFoifReceiver()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
                            entry.titleResId = R.string.main_menu_device_datalink_setting;
                            entry.resIcon = R.drawable.x_datalink_set;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            // The communication icon reflects the live link. IoStatus.SUCCESS from
                            // GpsDeviceData selects the x_com_setted icon; any other status
                            // selects x_com_set. The icon is fixed at build time.
                            entry.resIcon = (IoConnection.IoStatus.SUCCESS == GpsDeviceData.getInstance().getComStatus()) ? R.drawable.x_com_setted : R.drawable.x_com_set;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE;
                            entry.titleResId = R.string.main_menu_device_working_mode;
                            entry.resIcon = R.drawable.x_work_mode;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_INFO;
                            entry.titleResId = R.string.main_menu_device_information;
                            entry.resIcon = R.drawable.x_device_info;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_REGISTER;
                            entry.titleResId = R.string.main_menu_device_register;
                            entry.resIcon = R.drawable.x_device_register;
                            deviceItems.add(entry);
                        } else if (gpsDeviceType.isLeicaCompatible() || gpsDeviceType.isCompactReceiver()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE;
                            entry.titleResId = R.string.main_menu_device_extantennatype;
                            entry.resIcon = R.drawable.x_extantennatype;
                            deviceItems.add(entry);

                            // Disto setup, and radio detection nested inside it, need a
                            // Leica-compatible receiver, so a compact receiver that is not
                            // Leica-compatible never gets either. Because of the nesting, radio
                            // detection also needs the unrestricted-edition check of the outer
                            // block.
                            if (!BaseUtils.isRestrictedEdition() && gpsDeviceType.isLeicaCompatible()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DISTO_SETUP;
                                entry.titleResId = R.string.main_menu_device_diastimeter;
                                entry.resIcon = R.drawable.device_leica_bratania;
                                deviceItems.add(entry);

                                if (BaseUtils.isRadioDetectionAvailable() && BaseUtils.hasLicenseLevel(6)) {
                                    entry = new CommandEntry();
                                    entry.commandID = MenuType.MENU_TYPE_RADIODETECTON_SETUP;
                                    entry.titleResId = R.string.main_menu_device_radiodetection;
                                    entry.resIcon = R.drawable.rdd_setup;
                                    deviceItems.add(entry);
                                }
                            }

                            // The NMEA settings entry follows only the receiver's NMEA capability,
                            // independent of edition or license.
                            if (gpsDeviceType.isNmeaCapable()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS;
                                entry.titleResId = R.string.menu_nmea_settings;
                                entry.resIcon = R.drawable.nmeasettings;
                                deviceItems.add(entry);
                            }
                        } else if (gpsDeviceType.isUbloxReceiver()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE;
                            entry.titleResId = R.string.main_menu_device_working_mode;
                            entry.resIcon = R.drawable.work_mode_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_INFO;
                            entry.titleResId = R.string.main_menu_device_information;
                            entry.resIcon = R.drawable.device_info_bratania;
                            deviceItems.add(entry);

                            // Build.DEVICE is compared without case, so "ut10", "UT10" and "Ut30"
                            // all add the external antenna entry; any other device name leaves it
                            // out.
                            if ((Build.DEVICE.equalsIgnoreCase("UT10") || Build.DEVICE.equalsIgnoreCase("UT30"))) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE;
                                entry.titleResId = R.string.main_menu_device_extantennatype;
                                entry.resIcon = R.drawable.x_extantennatype;
                                deviceItems.add(entry);
                            }

                            if (!BaseUtils.isRestrictedEdition()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DISTO_SETUP;
                                entry.titleResId = R.string.main_menu_device_diastimeter;
                                entry.resIcon = R.drawable.device_leica_bratania;
                                deviceItems.add(entry);
                            }

                            if (BaseUtils.isRadioDetectionAvailable() && !BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(6)) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_RADIODETECTON_SETUP;
                                entry.titleResId = R.string.main_menu_device_radiodetection;
                                entry.resIcon = R.drawable.rdd_setup;
                                deviceItems.add(entry);
                            }
                        } else if (gpsDeviceType.isBasicReceiver() || gpsDeviceType.isSpecialReceiverA() || gpsDeviceType.isSpecialReceiverQ() || gpsDeviceType.hasUm980Mode() || GnssReceiver.BrataniaS790RTK == gpsDeviceType) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
                            entry.titleResId = R.string.main_menu_device_datalink;
                            entry.resIcon = R.drawable.datalink_state_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE;
                            entry.titleResId = R.string.main_menu_device_working_mode;
                            entry.resIcon = R.drawable.work_mode_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
                            entry.titleResId = R.string.main_menu_device_datalink_setting;
                            entry.resIcon = R.drawable.datalink_set_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_INFO;
                            entry.titleResId = R.string.main_menu_device_information;
                            entry.resIcon = R.drawable.device_info_bratania;
                            deviceItems.add(entry);

                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE;
                            entry.titleResId = R.string.main_menu_device_extantennatype;
                            entry.resIcon = R.drawable.x_extantennatype;
                            deviceItems.add(entry);

                            // Reset and radio detection in this branch use the advanced-edition
                            // check with license level 6. They do not depend on the
                            // radio-detection availability check used by the geo and Ublox
                            // branches.
                            if (BaseUtils.isAdvancedEdition() && BaseUtils.hasLicenseLevel(6)) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DEVICE_RESET;
                                entry.titleResId = R.string.main_menu_device_reset;
                                entry.resIcon = R.drawable.rtkreset_bratania;
                                deviceItems.add(entry);
                            }

                            // Only UM980-mode receivers and the S790 in this group get NMEA
                            // settings; basic and special receivers do not.
                            if (gpsDeviceType.hasUm980Mode() || GnssReceiver.BrataniaS790RTK == gpsDeviceType) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS;
                                entry.titleResId = R.string.menu_nmea_settings;
                                entry.resIcon = R.drawable.nmeasettings;
                                deviceItems.add(entry);
                            }

                            if (!BaseUtils.isRestrictedEdition()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_DISTO_SETUP;
                                entry.titleResId = R.string.main_menu_device_diastimeter;
                                entry.resIcon = R.drawable.device_leica_bratania;
                                deviceItems.add(entry);
                            }

                            if (BaseUtils.isAdvancedEdition() && BaseUtils.hasLicenseLevel(6)) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_RADIODETECTON_SETUP;
                                entry.titleResId = R.string.main_menu_device_radiodetection;
                                entry.resIcon = R.drawable.rdd_setup;
                                deviceItems.add(entry);
                            }
                        } else {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
                            entry.titleResId = R.string.main_menu_device_communication;
                            entry.resIcon = R.drawable.com_set_bratania;
                            deviceItems.add(entry);
                        }

                        // Appended after the receiver-specific block, so remote control, when
                        // enabled, always comes after the receiver entries and before
                        // switch-to-TPS.
                        if (BaseUtils.isRemoteControlEnabled()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_REMOTECONTROL;
                            entry.titleResId = R.string.title_remotecontrol;
                            entry.resIcon = R.drawable.icon_remotecontrol;
                            deviceItems.add(entry);
                        }

                        // Switch-to-TPS is the last possible GPS device entry. Its handler is in
                        // MainMenuRegistry, not here.
                        if (BaseUtils.isSwitchToTpsAllowed()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_SWITCHTOTPS;
                            entry.titleResId = R.string.main_menu_device_switch_to_tps;
                            entry.resIcon = R.drawable.x_tps_dev;
                            deviceItems.add(entry);
                        }

                        // A failing adapter constructor is logged and shown through
                        // BaseGlobals.showError, with true as the second argument, instead of
                        // propagating. mMenuGridAdapter then stays at the null set at the start,
                        // and buildMenuFor returns null.
                        try {
                            mMenuGridAdapter = new MenuGridAdapter(mActivity, deviceItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseGlobals.showError(e.toString(), true);
                        }
                    }
                    break;
                    // The TPS device menu is short: communication for the total station, then
                    // remote control and switch-to-GPS when allowed. No receiver or license checks
                    // apply.
                    case TPS: {
                        mMenuType = MenuType.MENU_TYPE_DEVICE;
                        List<CommandEntry> deviceItems = new ArrayList<>();

                        CommandEntry entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_DEVICE_TPS_COMMUNICATION;
                        entry.titleResId = R.string.main_menu_device_communication_tps;
                        entry.resIcon = R.drawable.com_set_bratania;
                        deviceItems.add(entry);

                        if (BaseUtils.isRemoteControlEnabled()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_REMOTECONTROL;
                            entry.titleResId = R.string.title_remotecontrol;
                            entry.resIcon = R.drawable.icon_remotecontrol;
                            deviceItems.add(entry);
                        }

                        // Mirrors the switch-to-TPS entry of the GPS menu, so the device type can
                        // be toggled from either device menu when BaseUtils allows it.
                        if (BaseUtils.isSwitchToGpsAllowed()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_SWITCHTOGPS;
                            entry.titleResId = R.string.main_menu_device_switch_to_gps;
                            entry.resIcon = R.drawable._02_device_nere;
                            deviceItems.add(entry);
                        }

                        try {
                            mMenuGridAdapter = new MenuGridAdapter(mActivity, deviceItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseGlobals.showError(e.toString(), true);
                        }
                    }
                    break;
                }
                break;
            case MENU_TYPE_SURVEY:
                // The survey menu has separate GPS and TPS lists. Both start with point survey,
                // point stakeout and line stakeout, and share the later gated entries. Like the
                // device menu, a device type other than GPS or TPS builds nothing.
                switch (AppContext.get().getDeviceType()) {
                    case GPS: {
                        mMenuType = MenuType.MENU_TYPE_SURVEY;
                        List<CommandEntry> surveyItems = new ArrayList<>();

                        CommandEntry entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_SURVEY_POINT_SURVEY;
                        entry.titleResId = R.string.main_menu_survey_point_survey;
                        entry.resIcon = R.drawable.point_measure_bratania;
                        surveyItems.add(entry);

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT;
                        entry.titleResId = R.string.main_menu_survey_point_stakeout;
                        entry.resIcon = R.drawable.point_stakeout_bratania;
                        surveyItems.add(entry);

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT;
                        entry.titleResId = R.string.main_menu_survey_line_stakeout;
                        entry.resIcon = R.drawable.line_stakeout_bratania;
                        surveyItems.add(entry);

                        // Geology stakeout and elevation stakeout are separate level-4 checks with
                        // the same condition, so at level 4 or above both appear, and below it
                        // neither does.
                        if (BaseUtils.hasLicenseLevel(4)) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_GEOLOGY_STATEOUT;
                            entry.titleResId = R.string.main_menu_survey_geology_stakeout;
                            entry.resIcon = R.drawable.x_geophysical_fany;
                            surveyItems.add(entry);
                        }

                        if (BaseUtils.hasLicenseLevel(4)) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT;
                            entry.titleResId = R.string.main_menu_survey_elevation_stakeout;
                            entry.resIcon = R.drawable.x_hight_control;
                            surveyItems.add(entry);
                        }

                        // Road stakeout needs all three: an unrestricted edition, license level 6
                        // and the survey add-on.
                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(6) && BaseUtils.isSurveyAddonEnabled()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_NEWROAD_STAKEOUT;
                            entry.titleResId = R.string.main_menu_survey_road_stakeout;
                            entry.resIcon = R.drawable.x_roadstkout;
                            surveyItems.add(entry);
                        }

                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(4)) {
                            // Scan-and-go additionally depends on the static
                            // BaseGlobals.bEnableScanAndGo flag as read at build time. Flipping
                            // the flag has no effect until the menu is rebuilt.
                            if (BaseGlobals.bEnableScanAndGo) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_SURVEY_SCANANDGO;
                                entry.titleResId = R.string.main_menu_survey_scanandgo;
                                entry.resIcon = R.drawable.surveymode_scanandgo;
                                surveyItems.add(entry);
                            }
                        }

                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(4)) {
                            // The entry is added only when ProgramHelpers.isInstrumentController() returns false.
                            if (!androidx.appcompat.app.ProgramHelpers.isInstrumentController()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_SURVEY_VIEWINGOOGLEEARTH;
                                entry.titleResId = R.string.main_menu_project_viewingoogleearth;
                                entry.resIcon = R.drawable.x_viewingoogleearth;
                                surveyItems.add(entry);
                            }
                        }

                        // The new CAD entry needs only level 5 and an unrestricted edition; the 3D
                        // view below requires the advanced edition, level 6 and the survey add-on.
                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(5)) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_NEWCAD;
                            entry.titleResId = R.string.main_menu_survey_newcad;
                            entry.resIcon = R.drawable.btn_newcad;
                            surveyItems.add(entry);
                        }

                        // 3D view is the last survey entry in both the GPS and the TPS list.
                        if (BaseUtils.isAdvancedEdition() && BaseUtils.hasLicenseLevel(6) && BaseUtils.isSurveyAddonEnabled()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_3DVIEW;
                            entry.titleResId = R.string.title_3d_view;
                            entry.resIcon = R.drawable.icon_3dview2;
                            surveyItems.add(entry);
                        }

                        try {
                            mMenuGridAdapter = new MenuGridAdapter(mActivity, surveyItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseGlobals.showError(e.toString(), true);
                        }
                    }
                    break;
                    case TPS: {
                        // The TPS survey list has the same base entries as GPS. It lists elevation
                        // stakeout before geology stakeout, the reverse of the GPS order, and
                        // inserts the gridded-scan entry before the view-in-earth entry.
                        mMenuType = MenuType.MENU_TYPE_SURVEY;
                        List<CommandEntry> surveyItems = new ArrayList<>();

                        CommandEntry entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_SURVEY_POINT_SURVEY;
                        entry.titleResId = R.string.main_menu_survey_point_survey;
                        entry.resIcon = R.drawable.point_measure_bratania;
                        surveyItems.add(entry);

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT;
                        entry.titleResId = R.string.main_menu_survey_point_stakeout;
                        entry.resIcon = R.drawable.point_stakeout_bratania;
                        surveyItems.add(entry);

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT;
                        entry.titleResId = R.string.main_menu_survey_line_stakeout;
                        entry.resIcon = R.drawable.line_stakeout_bratania;
                        surveyItems.add(entry);

                        if (BaseUtils.hasLicenseLevel(4)) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT;
                            entry.titleResId = R.string.main_menu_survey_elevation_stakeout;
                            entry.resIcon = R.drawable.x_hight_control;
                            surveyItems.add(entry);
                        }

                        if (BaseUtils.hasLicenseLevel(4)) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_GEOLOGY_STATEOUT;
                            entry.titleResId = R.string.main_menu_survey_geology_stakeout;
                            entry.resIcon = R.drawable.x_geophysical_fany;
                            surveyItems.add(entry);
                        }

                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(6) && BaseUtils.isSurveyAddonEnabled()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_NEWROAD_STAKEOUT;
                            entry.titleResId = R.string.main_menu_survey_road_stakeout;
                            entry.resIcon = R.drawable.x_roadstkout;
                            surveyItems.add(entry);
                        }

                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(4)) {
                            if (BaseGlobals.bEnableScanAndGo) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_SURVEY_SCANANDGO;
                                entry.titleResId = R.string.main_menu_survey_scanandgo;
                                entry.resIcon = R.drawable.surveymode_scanandgo;
                                surveyItems.add(entry);
                            }
                        }

                        // Gridded scan needs an unrestricted edition, level 5 and a TPS driver
                        // from AppContext. A null driver skips the entry quietly. Otherwise the
                        // driver must report compatibility with one of four listed TPS types, and
                        // any one match is enough.
                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(5)) {
                            AppContext appContext = AppContext.get();
                            BrataniaTSBaseDriver tsDriver = appContext.getTpsDriver("initializeSurveyMenuTPS");
                            if (null != tsDriver) {
                                if ((tsDriver.IsCompatibleWith(TPSDeviceType.BrataniaR80)) ||
                                        (tsDriver.IsCompatibleWith(TPSDeviceType.BrataniaR120_Onboard)) ||
                                        (tsDriver.IsCompatibleWith(TPSDeviceType.BrataniaR180_Onboard)) ||
                                        (tsDriver.IsCompatibleWith(TPSDeviceType.GeoMax_GEOCOM))) {
                                    entry = new CommandEntry();
                                    entry.commandID = MenuType.MENU_TYPE_SURVEY_TS_GRIDDEDSCAN;
                                    entry.titleResId = R.string.main_menu_survey_ts_griddedscan;
                                    entry.resIcon = R.drawable.x_survey_ts_gridscan;
                                    surveyItems.add(entry);
                                }
                            }
                        }

                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(4)) {
                            if (!androidx.appcompat.app.ProgramHelpers.isInstrumentController()) {
                                entry = new CommandEntry();
                                entry.commandID = MenuType.MENU_TYPE_SURVEY_VIEWINGOOGLEEARTH;
                                entry.titleResId = R.string.main_menu_project_viewingoogleearth;
                                entry.resIcon = R.drawable.x_viewingoogleearth;
                                surveyItems.add(entry);
                            }
                        }

                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(5)) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_NEWCAD;
                            entry.titleResId = R.string.main_menu_survey_newcad;
                            entry.resIcon = R.drawable.btn_newcad;
                            surveyItems.add(entry);
                        }

                        if (BaseUtils.isAdvancedEdition() && BaseUtils.hasLicenseLevel(6) && BaseUtils.isSurveyAddonEnabled()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_SURVEY_3DVIEW;
                            entry.titleResId = R.string.title_3d_view;
                            entry.resIcon = R.drawable.icon_3dview2;
                            surveyItems.add(entry);
                        }

                        try {
                            mMenuGridAdapter = new MenuGridAdapter(mActivity, surveyItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseGlobals.showError(e.toString(), true);
                        }
                    }
                    break;
                }
                break;
            // The settings menu does not depend on the device type. It always has coordinate
            // system, record, display, system, survey range and layers, in that order, with
            // optional entries inserted among them.
            case MENU_TYPE_SETTING: {
                AppContext.get();
                DeviceType settingDeviceType = DeviceType.Invalid;

                mMenuType = MenuType.MENU_TYPE_SETTING;
                List<CommandEntry> settingItems = new ArrayList<>();

                CommandEntry entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_SETTING_COORD_SYSTEM;
                entry.titleResId = R.string.main_menu_setting_coord_system;
                entry.resIcon = R.drawable.cor_set_bratania;
                settingItems.add(entry);

                // Java's && binds tighter than ||, so this reads (radio detection available and
                // level 5) or lite edition. A lite edition therefore shows user coordinate systems
                // even without radio detection or level 5.
                if (BaseUtils.isRadioDetectionAvailable() && BaseUtils.hasLicenseLevel(5) || BaseUtils.isLiteEdition()) {
                    entry = new CommandEntry();
                    entry.commandID = MenuType.MENU_TYPE_SETTING_USERCOORDSYSTEMS;
                    entry.titleResId = R.string.main_menu_setting_coord_systems_user;
                    entry.resIcon = R.drawable.user_rsdb_bratania;
                    settingItems.add(entry);
                }

                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_SETTING_RECORD;
                entry.titleResId = R.string.main_menu_setting_record;
                entry.resIcon = R.drawable.record_set_bratania;
                settingItems.add(entry);

                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_SETTING_DISPLAY;
                entry.titleResId = R.string.main_menu_setting_display;
                entry.resIcon = R.drawable.display_set_bratania;
                settingItems.add(entry);

                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_SETTING_SYSTEM;
                entry.titleResId = R.string.main_menu_setting_system;
                entry.resIcon = R.drawable.sys_set_bratania;
                settingItems.add(entry);

                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_SETTING_SURVEY_RECT;
                entry.titleResId = R.string.main_menu_setting_survey_rect;
                entry.resIcon = R.drawable.surveyrange_set_bratania;
                settingItems.add(entry);

                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_SETTING_LAYERS;
                entry.titleResId = R.string.main_menu_setting_layers;
                entry.resIcon = R.drawable.external_dxf;
                settingItems.add(entry);

                // Admin settings need license level 4 and no edition check.
                if (BaseUtils.hasLicenseLevel(4)) {
                    entry = new CommandEntry();
                    entry.commandID = MenuType.MENU_TYPE_SETTING_ADMIN;
                    entry.titleResId = R.string.main_menu_setting_admin;
                    entry.resIcon = R.drawable.config_admin;
                    settingItems.add(entry);
                }

                // The DXF symbols library is hidden only for PointSymbolMode.CompletelyOff; every
                // other mode keeps it, and it is the last settings entry.
                final PointSymbolMode pointSymbolMode = PointSymbolSettings.getPointSymbolMode();
                if (pointSymbolMode != PointSymbolMode.CompletelyOff) {
                    entry = new CommandEntry();
                    entry.commandID = MenuType.MENU_TYPE_SETTING_DXF_SYMBOLS_LIBRARY;
                    entry.titleResId = R.string.main_menu_setting_dxf_symbols_library;
                    entry.resIcon = R.drawable.dxf_symbols_library;
                    settingItems.add(entry);
                }

                try {
                    mMenuGridAdapter = new MenuGridAdapter(mActivity, settingItems);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseGlobals.showError(e.toString(), true);
                }
            }
            break;
            // The adjust menu again splits by device type. Only GPS and TPS produce a list, and
            // any other type returns null.
            case MENU_TYPE_ADJUST:
                switch (AppContext.get().getDeviceType()) {
                    case GPS: {
                        AppConfig2.getInstance();

                        mMenuType = MenuType.MENU_TYPE_ADJUST;
                        List<CommandEntry> adjustItems = new ArrayList<>();

                        CommandEntry entry;
                        // One-point localization is shown at level 5, or in a lite edition
                        // whatever the level. It is the only entry that can come before the
                        // localization (parameter transform) entry.
                        if (BaseUtils.hasLicenseLevel(5) || BaseUtils.isLiteEdition()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_ADJUST_GPS1PTLOCALIZATION;
                            entry.titleResId = R.string.main_menu_adjust_1ptlocalization;
                            entry.resIcon = R.drawable.oneptlocalization_bratania;
                            adjustItems.add(entry);
                        }

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_ADJUST_GPSLOCALIZATION;
                        entry.titleResId = R.string.main_menu_adjust_convert;
                        entry.resIcon = R.drawable.param_trans_bratania;
                        adjustItems.add(entry);

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_ADJUST_STATION;
                        entry.titleResId = R.string.main_menu_adjust_station;
                        entry.resIcon = R.drawable.setup_station_bratania;
                        adjustItems.add(entry);

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_ADJUST_CHGSTATIONCOORDS;
                        entry.titleResId = R.string.main_menu_chgstncoords;
                        entry.resIcon = R.drawable.changegpsstncoords2;
                        adjustItems.add(entry);

                        // The sensor settings command, listed under tilt survey, sits in the
                        // adjust grid next to the sensor calibration entry. Both appear for every
                        // GPS adjust menu.
                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_SETTING_SENSOR;
                        entry.titleResId = R.string.title_tilt_survey;
                        entry.resIcon = R.drawable.config_sensors;
                        adjustItems.add(entry);

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_ADJUST_SENSOR;
                        entry.titleResId = R.string.main_menu_adjust_sensor;
                        entry.resIcon = R.drawable.adjust_sensor_bratania;
                        adjustItems.add(entry);

                        // RMS study needs an unrestricted edition and level 5, and it is the last
                        // GPS adjust entry.
                        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(5)) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_DEVICE_RMSSTUDY;
                            entry.titleResId = R.string.title_rmsstudy;
                            entry.resIcon = R.drawable.x_rmsstudy;
                            adjustItems.add(entry);
                        }

                        try {
                            mMenuGridAdapter = new MenuGridAdapter(mActivity, adjustItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseGlobals.showError(e.toString(), true);
                        }
                    }
                    break;
                    case TPS: {
                        // The TPS adjust menu always offers station-on-point and free station. The
                        // tilt-compensator entry depends on the configured TPS type.
                        mMenuType = MenuType.MENU_TYPE_ADJUST;
                        List<CommandEntry> adjustItems = new ArrayList<>();

                        CommandEntry entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_ADJUST_TS_STNONPOINT;
                        entry.titleResId = R.string.main_menu_adjust_ts_stnonpoint;
                        entry.resIcon = R.drawable.ts_stnonpoint;
                        adjustItems.add(entry);

                        entry = new CommandEntry();
                        entry.commandID = MenuType.MENU_TYPE_ADJUST_TS_FREESTATION;
                        entry.titleResId = R.string.main_menu_adjust_ts_freestation;
                        entry.resIcon = R.drawable.ts_freestation;
                        adjustItems.add(entry);

                        // The TPS type comes from AppConfigHolder, not from the live driver used
                        // in the survey menu, so this reflects configuration even when no driver
                        // is connected.
                        if (AppConfigHolder.getInstance().getTpsType().isEBubbleSupportedByCubea()) {
                            entry = new CommandEntry();
                            entry.commandID = MenuType.MENU_TYPE_ADJUST_TS_EBUBBLE;
                            entry.titleResId = R.string.ts_tiltcompensator;
                            entry.resIcon = R.drawable.sensormode_ebubble;
                            adjustItems.add(entry);
                        }

                        try {
                            mMenuGridAdapter = new MenuGridAdapter(mActivity, adjustItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseGlobals.showError(e.toString(), true);
                        }
                    }
                    break;
                }
                break;
            // These four menu types are built by helper methods that set mMenuType and
            // mMenuGridAdapter themselves.
            case MENU_TYPE_TOOLS:
                buildToolsMenu();
                break;
            case MENU_TYPE_CUBESP_MAIN:
                buildCubespMenu();
                break;
            case MENU_TYPE_CONNECTOR_MAIN:
                buildConnectorMenu();
                break;
            // Any menu type without its own case, including MENU_TYPE_NULL, falls back to the
            // project menu. A Java switch matches explicit cases first wherever default is placed,
            // so the case after it still applies.
            default:
                buildProjectMenu();
                break;
            // Deliberately builds nothing: mMenuType keeps its previous value and the method
            // returns the null set at the start.
            case MENU_TYPE_INTERPROCESS_RENDER:
                break;
        }

        // Can be null for the render type, for a device type other than GPS or TPS, or after an
        // adapter constructor failure caught above.
        return mMenuGridAdapter;
    }

    /**
     * Forwards a tapped command to MainMenuRegistry.run with the hosting activity. The command ID
     * is passed through unchanged, so what runs depends only on the registry's mapping, not on
     * which menu showed the entry.
     */
    @Override
    public final void handleAction(MenuType cmd) {
        // Taps are ignored until a build has produced an adapter, and again after a build that
        // left it null. Exceptions from the command are logged and shown as an error instead of
        // reaching the caller.
        if ((mActivity != null) && (mMenuGridAdapter != null)) {
            try {
                com.bratania.cmdexec.MainMenuRegistry.run(mActivity, cmd);
            } catch (Exception e) {
                e.printStackTrace();
                BaseGlobals.showError(e.toString(), true);
            }
        }
    }

    /**
     * Builds the CubeSP main grid. It first reloads CubespSurveyConfig from the global context so
     * the mode string is current, then picks between the dredge layout and the standard layout.
     * Unlike most builders, its adapter constructors are not wrapped in try/catch, so a failure
     * there propagates to buildMenuFor's caller.
     */
    public final void buildCubespMenu() {
        Context context = BaseGlobals.getContext();
        CubespSurveyConfig.getInstance().load(context);

        // The switch on a String throws NullPointerException if getMode returns null, so the
        // config must yield a non-null mode. A string not listed leaves index at -1.
        String mode = CubespSurveyConfig.getInstance().getMode();
        // Index of the configured CubeSP mode; 0 is the dredge mode
        int index = -1;
        switch (mode) {
            case "STD-DREDGE" ->           index = 0;
            case "STD-BYROWS" ->           index = 1;
            case "STD-BYPTS" ->            index = 2;
            case "STD-BYPTS-NOAB" ->       index = 3;
            case "STD-POSINCAZMCHK" ->     index = 4;
            case "STD-ROOFTROLLEY" ->      index = 5;
        }

        // Only "STD-DREDGE" (index 0) takes the dredge list. Every other listed mode, and any
        // unrecognized string (index -1), builds the standard CubeSP list. Example: mode
        // "STD-BYPTS" gives index 2, which is not 0, so this branch runs.
        if (index != 0) {
            CubespSettings settings = CubeSettings.getInstance();
            mMenuType = MenuType.MENU_TYPE_CUBESP_MAIN;
            List<CommandEntry> projectItems = new ArrayList<>();

            CommandEntry entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_MANAGE;
            entry.titleResId = R.string.main_menu_project_manage;
            entry.resIcon = R.drawable.project_manage_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_INFO;
            entry.titleResId = R.string.main_menu_project_setup;
            entry.resIcon = R.drawable.cubesp_prjsetup_cmdicon;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_IMPORT;
            entry.titleResId = R.string.main_menu_project_import;
            entry.resIcon = R.drawable.data_import_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_EXPORT;
            entry.titleResId = R.string.main_menu_project_export;
            entry.resIcon = R.drawable.project_export_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE;
            entry.titleResId = R.string.main_menu_device_working_mode;
            entry.resIcon = R.drawable.work_mode_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_SETTING_SYSTEM;
            entry.titleResId = R.string.main_menu_setting_system;
            entry.resIcon = R.drawable.sys_set_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_SURVEY_CUBESP_STAKEOUT;
            entry.titleResId = R.string.main_menu_survey_cubesp_stakeout;
            entry.resIcon = R.drawable.x_cubesp_stakeout;
            projectItems.add(entry);

            // Point survey is inserted only for an exact, case-sensitive "yes" in the
            // showptsurveycmd setting. "Yes" or an empty value leave it out, and the entry goes
            // just before the input point library.
            if (settings.getString("showptsurveycmd").equals("yes")) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_SURVEY_POINT_SURVEY;
                entry.titleResId = R.string.main_menu_survey_point_survey;
                entry.resIcon = R.drawable.point_measure_bratania;
                projectItems.add(entry);
            }

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_INPUT_POINT_LIBRARY;
            entry.titleResId = R.string.main_menu_tools_input_point_library;
            entry.resIcon = R.drawable.data_input_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_SURVEY_NEWCAD;
            entry.titleResId = R.string.main_menu_survey_newcad;
            entry.resIcon = R.drawable.btn_newcad;
            projectItems.add(entry);

            int layoutId = R.layout.menu_gridview_item;
            // The alternate item layout is used only when all three hold: lite edition, device
            // edition, and ProgramHelpers.isOwnController() returning true. Otherwise the default layout is used.
            if (BaseUtils.isLiteEdition()) {
                if (CubeApplication.isDeviceEdition() && androidx.appcompat.app.ProgramHelpers.isOwnController()) {
                    layoutId = R.layout.menu_gridview_item_sp_apollo8;
                }
            }

            // This constructor takes two layouts: the layoutId chosen above and
            // menu_gridview_item2. The dredge branch and the other menus use the two-argument
            // constructor.
            mMenuGridAdapter = new MenuGridAdapter(mActivity, projectItems, layoutId, R.layout.menu_gridview_item2);
        } else {
            // The dredge list has no import, project info or stakeout entries. It ends with the
            // dredge-shape symbol editor and the dredge survey command.
            mMenuType = MenuType.MENU_TYPE_CUBESP_MAIN;
            List<CommandEntry> projectItems = new ArrayList<>();
            projectItems.clear();

            CubeSettings.getInstance();

            CommandEntry entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_MANAGE;
            entry.titleResId = R.string.main_menu_project_manage;
            entry.resIcon = R.drawable.project_manage_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_EXPORT;
            entry.titleResId = R.string.main_menu_project_export;
            entry.resIcon = R.drawable.project_export_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE;
            entry.titleResId = R.string.main_menu_device_working_mode;
            entry.resIcon = R.drawable.work_mode_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_SETTING_SYSTEM;
            entry.titleResId = R.string.main_menu_setting_system;
            entry.resIcon = R.drawable.sys_set_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_INPUT_POINT_LIBRARY;
            entry.titleResId = R.string.main_menu_tools_input_point_library;
            entry.resIcon = R.drawable.data_input_bratania;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_SETTING_LAYERS;
            entry.titleResId = R.string.main_menu_setting_layers;
            entry.resIcon = R.drawable.external_dxf;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_EDIT_SYMBOL_CUBESP_DRG;
            entry.titleResId = R.string.main_menu_edit_symbol_dredge_shape;
            entry.resIcon = R.drawable.btn_newcad;
            projectItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_SURVEY_CUBESP_DRG;
            entry.titleResId = R.string.main_menu_survey_cubesp_dredge;
            entry.resIcon = R.drawable.point_measure_bratania;
            projectItems.add(entry);

            // The dredge list gets the two-argument constructor, so the alternate item layout
            // chosen for the standard list never applies here.
            mMenuGridAdapter = new MenuGridAdapter(mActivity, projectItems);
        }
    }

    // MENU_TYPE_CONNECTOR_MAIN
    public final void buildConnectorMenu() {
        // Builds the connector grid for GNSS receivers. It always starts with communication and
        // GPS state and always ends with version. The receiver type decides the entries in between
        // through its own branch chain. That chain groups receivers differently from the GPS
        // device menu and often uses rover-specific working-mode commands.
        AppConfig2 appConfig = AppConfig2.getInstance();
        GnssReceiver gpsDeviceType = appConfig.getReceiverType();

        mMenuType = MenuType.MENU_TYPE_CONNECTOR_MAIN;
        List<CommandEntry> commandItems = new ArrayList<>();

        // Communication comes first here, the reverse of the device menu, where GPS state leads.
        CommandEntry entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
        entry.titleResId = R.string.main_menu_device_communication;
        entry.resIcon = R.drawable.com_set_bratania;
        commandItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_STATE;
        entry.titleResId = R.string.main_menu_device_gps_state;
        entry.resIcon = R.drawable.gps_state_bratania;
        commandItems.add(entry);

        // Device info is skipped for Sokkia, Leica-compatible and compact receivers; every other
        // type gets it right after GPS state, before its branch entries.
        if (!gpsDeviceType.isSokkiaRtk() && !gpsDeviceType.isLeicaCompatible() && !gpsDeviceType.isCompactReceiver()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_INFO;
            entry.titleResId = R.string.main_menu_device_information;
            entry.resIcon = R.drawable.device_info_bratania;
            commandItems.add(entry);
        }

        // As in the device menu, the first matching test wins. The order here is Sokkia, static,
        // exact S5RTK, geo, datalink-only, Foif, then Leica/compact/NMEA-capable, Ublox,
        // basic/special, UM980. A UM980-mode receiver that is also basic or special therefore gets
        // the basic branch.
        if (gpsDeviceType.isSokkiaRtk()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOKKIA;
            entry.titleResId = R.string.main_menu_device_working_mode_rover;
            entry.resIcon = R.drawable.x_used_move_mode;
            commandItems.add(entry);
        } else if (gpsDeviceType.isStaticReceiver()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC_SOUTH;
            entry.titleResId = R.string.main_menu_device_working_mode;
            entry.resIcon = R.drawable.work_mode_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
            entry.titleResId = R.string.main_menu_device_datalink_setting;
            entry.resIcon = R.drawable.datalink_set_bratania;
            commandItems.add(entry);
        } else if (GnssReceiver.BrataniaS5RTK == gpsDeviceType) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING_M5;
            entry.titleResId = R.string.main_menu_device_datalink_setting;
            entry.resIcon = R.drawable.datalink_set_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
            entry.titleResId = R.string.main_menu_device_datalink;
            entry.resIcon = R.drawable.datalink_state_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WIFI_SETTING;
            entry.titleResId = R.string.main_menu_device_wifi_setting;
            entry.resIcon = R.drawable.wifi_mode_set_bratania;
            commandItems.add(entry);

            // Geoid and target-app always appear together in this menu; hasGeoid gates both in
            // every branch that offers them.
            if (gpsDeviceType.hasGeoid()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_CONNECTOR_GEOID;
                entry.titleResId = R.string.title_geoid;
                entry.resIcon = USE_NEW_ICONS ? R.drawable.refsys_geoid_blue : R.drawable.refsys_geoid;
                commandItems.add(entry);

                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_CONNECTOR_TARGETAPP;
                entry.titleResId = R.string.mocklocationsoptions;
                entry.resIcon = R.drawable.mock_target_app;
                commandItems.add(entry);
            }
        } else if (gpsDeviceType.isGeoReceiver()) {
            // Geo receivers use the geo rover working-mode command. Reset, NMEA settings, register
            // and Wi-Fi are all tied to the receiver not being minimal. External antenna type and
            // the geoid pair depend on their own receiver capabilities.
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO;
            entry.titleResId = R.string.main_menu_device_working_mode;
            entry.resIcon = R.drawable.work_mode_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
            entry.titleResId = R.string.main_menu_device_datalink;
            entry.resIcon = R.drawable.datalink_state_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
            entry.titleResId = R.string.main_menu_device_datalink_setting;
            entry.resIcon = R.drawable.datalink_set_bratania;
            commandItems.add(entry);

            if (!gpsDeviceType.isMinimal()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_DEVICE_RESET;
                entry.titleResId = R.string.main_menu_device_reset;
                entry.resIcon = R.drawable.rtkreset_bratania;
                commandItems.add(entry);
            }

            // External antenna type is tied to hasExtAntenna here, whereas the device menu never
            // offers it to geo receivers.
            if (gpsDeviceType.hasExtAntenna()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE;
                entry.titleResId = R.string.main_menu_device_extantennatype;
                entry.resIcon = R.drawable.x_extantennatype;
                commandItems.add(entry);
            }

            if (gpsDeviceType.isGeoReceiver() && GnssReceiver.BrataniaS5RTK != gpsDeviceType && !gpsDeviceType.isMinimal()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS;
                entry.titleResId = R.string.menu_nmea_settings;
                entry.resIcon = R.drawable.nmeasettings;
                commandItems.add(entry);
            }

            if (gpsDeviceType.hasGeoid()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_CONNECTOR_GEOID;
                entry.titleResId = R.string.title_geoid;
                entry.resIcon = USE_NEW_ICONS ? R.drawable.refsys_geoid_blue : R.drawable.refsys_geoid;
                commandItems.add(entry);

                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_CONNECTOR_TARGETAPP;
                entry.titleResId = R.string.mocklocationsoptions;
                entry.resIcon = R.drawable.mock_target_app;
                commandItems.add(entry);
            }

            // Register and Wi-Fi share one isMinimal check, so a minimal geo receiver loses both,
            // in contrast to the device menu, where Wi-Fi ignores isMinimal.
            if (!gpsDeviceType.isMinimal()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_DEVICE_REGISTER;
                entry.titleResId = R.string.main_menu_device_register;
                entry.resIcon = R.drawable.device_register_bratania;
                commandItems.add(entry);

                // Wi-Fi
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_DEVICE_WIFI_SETTING;
                entry.titleResId = R.string.main_menu_device_wifi_setting;
                entry.resIcon = R.drawable.wifi_mode_set_bratania;
                commandItems.add(entry);
            }
        } else if (gpsDeviceType.hasDatalinkOnly()) {
            // A datalink-only receiver gets just the datalink entry between GPS state and version,
            // together with device info from above.
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
            entry.titleResId = R.string.main_menu_device_datalink;
            entry.resIcon = R.drawable.datalink_set_bratania;
            commandItems.add(entry);
        } else if (gpsDeviceType.isFoifReceiver()) {
            // Foif receivers use the Foif rover working-mode command and the x_* icons. Register
            // is offered unconditionally.
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_FOIF;
            entry.titleResId = R.string.main_menu_device_working_mode;
            entry.resIcon = R.drawable.x_work_mode;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
            entry.titleResId = R.string.main_menu_device_datalink_setting;
            entry.resIcon = R.drawable.x_datalink_set;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_REGISTER;
            entry.titleResId = R.string.main_menu_device_register;
            entry.resIcon = R.drawable.x_device_register;
            commandItems.add(entry);
        } else if (gpsDeviceType.isLeicaCompatible() || gpsDeviceType.isCompactReceiver() || gpsDeviceType.isNmeaCapable()) {
            // This branch also accepts receivers that are only NMEA-capable. NMEA settings come
            // first when supported, then external antenna type, then the geoid pair when
            // available.
            if (gpsDeviceType.isNmeaCapable()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS;
                entry.titleResId = R.string.menu_nmea_settings;
                entry.resIcon = R.drawable.nmeasettings;
                commandItems.add(entry);
            }

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE;
            entry.titleResId = R.string.main_menu_device_extantennatype;
            entry.resIcon = R.drawable.x_extantennatype;
            commandItems.add(entry);

            if (gpsDeviceType.hasGeoid()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_CONNECTOR_GEOID;
                entry.titleResId = R.string.title_geoid;
                entry.resIcon = USE_NEW_ICONS ? R.drawable.refsys_geoid_blue : R.drawable.refsys_geoid;
                commandItems.add(entry);

                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_CONNECTOR_TARGETAPP;
                entry.titleResId = R.string.mocklocationsoptions;
                entry.resIcon = R.drawable.mock_target_app;
                commandItems.add(entry);
            }
        } else if (gpsDeviceType.isUbloxReceiver()) {
            // U-Blox RTK
            entry = new CommandEntry();
            // Ublox receivers get only the Ublox rover working-mode command in this menu, plus
            // device info from above.
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UBLOX;
            entry.titleResId = R.string.main_menu_device_working_mode;
            entry.resIcon = R.drawable.work_mode_bratania;
            commandItems.add(entry);
        } else if (gpsDeviceType.isBasicReceiver() || gpsDeviceType.isSpecialReceiverA() || gpsDeviceType.isSpecialReceiverQ()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UBLOX;
            entry.titleResId = R.string.main_menu_device_working_mode;
            entry.resIcon = R.drawable.work_mode_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
            entry.titleResId = R.string.main_menu_device_datalink;
            entry.resIcon = R.drawable.datalink_state_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
            entry.titleResId = R.string.main_menu_device_datalink_setting;
            entry.resIcon = R.drawable.datalink_set_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_RESET;
            entry.titleResId = R.string.main_menu_device_reset;
            entry.resIcon = R.drawable.rtkreset_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE;
            entry.titleResId = R.string.main_menu_device_extantennatype;
            entry.resIcon = R.drawable.x_extantennatype;
            commandItems.add(entry);
        } else if (gpsDeviceType.hasUm980Mode()) {
            // UM980-mode receivers that reach this point have the same five-entry shape as the
            // basic branch. The difference is that the working-mode entry uses the UM980 rover
            // command.
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UM980;
            entry.titleResId = R.string.main_menu_device_working_mode;
            entry.resIcon = R.drawable.work_mode_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK;
            entry.titleResId = R.string.main_menu_device_datalink;
            entry.resIcon = R.drawable.datalink_state_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_DATALINK_SETTING;
            entry.titleResId = R.string.main_menu_device_datalink_setting;
            entry.resIcon = R.drawable.datalink_set_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_RESET;
            entry.titleResId = R.string.main_menu_device_reset;
            entry.resIcon = R.drawable.rtkreset_bratania;
            commandItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE;
            entry.titleResId = R.string.main_menu_device_extantennatype;
            entry.resIcon = R.drawable.x_extantennatype;
            commandItems.add(entry);
        } else {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
            entry.titleResId = R.string.main_menu_device_communication;
            entry.resIcon = R.drawable.com_set_bratania;
            commandItems.add(entry);
        }

        //add Version menu
        entry = new CommandEntry();
        // Version is added after every branch, so it is always the last connector entry.
        entry.commandID = MenuType.MENU_TYPE_PROJECT_VERSION;
        entry.titleResId = R.string.main_menu_project_version;
        entry.resIcon = R.drawable.project_version_bratania;
        commandItems.add(entry);

        // An adapter failure is logged and shown, and it leaves the adapter null rather than
        // propagating.
        try {
            mMenuGridAdapter = new MenuGridAdapter(mActivity, commandItems);
        } catch (Exception e) {
            e.printStackTrace();
            BaseGlobals.showError(e.toString(), true);
        }
    }

    // MENU_TYPE_PROJECT
    public final void buildProjectMenu() {
        // Builds the project grid, which is also the fallback for unknown menu types. Management,
        // info, data file and data view always lead; raster import, import and export follow in
        // fixed order. License, edition, locale and icon-set checks add the rest. Unlike the
        // settings, tools and device builders, the adapter constructor here is not wrapped in
        // try/catch.
        mMenuType = MenuType.MENU_TYPE_PROJECT;
        List<CommandEntry> projectItems = new ArrayList<>();

        CommandEntry entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_PROJECT_MANAGE;
        entry.titleResId = R.string.main_menu_project_manage;
        entry.resIcon = R.drawable.project_manage_bratania;
        projectItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_PROJECT_INFO;
        entry.titleResId = R.string.main_menu_project_info;
        entry.resIcon = R.drawable.project_attr_bratania;
        projectItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_PROJECT_FILE;
        entry.titleResId = R.string.main_menu_project_file;
        entry.resIcon = R.drawable.datafile_manage_bratania;
        projectItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_PROJECT_DATA_VIEW;
        // The command ID stays the same, but the title changes with license. Below level 5 it
        // reads as data view; at level 5 or more it takes the input-point-library title. That
        // matches the tools menu, which drops its own input-point-library entry at level 5.
        if (!BaseUtils.hasLicenseLevel(5)) {
            entry.titleResId = R.string.main_menu_project_data_view;
        } else {
            entry.titleResId = R.string.main_menu_tools_input_point_library;
        }
        entry.resIcon = R.drawable.project_view_bratania;
        projectItems.add(entry);

        // The user points library needs all three: not restricted, not lite, and level 6.
        if (!BaseUtils.isRestrictedEdition() && !BaseUtils.isLiteEdition() && BaseUtils.hasLicenseLevel(6)) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_USER_POINTS_LIBRARY;
            entry.titleResId = R.string.main_menu_project_user_points_library;
            entry.resIcon = R.drawable.user_points_library;
            projectItems.add(entry);
        }

        if (BaseUtils.hasLicenseLevel(6)) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_LAYERS;
            entry.titleResId = R.string.main_menu_project_layers;
            entry.resIcon = R.drawable.layer_setting_bratania;
            projectItems.add(entry);
        }

        // The feature-code entry appears exactly once: here, right after layers, when new icons
        // are on; otherwise after export and any transect export, in the block further down.
        if (USE_NEW_ICONS) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_CODE;
            entry.titleResId = R.string.main_menu_project_feature_code;
            entry.resIcon = R.drawable.x_code_library;
            projectItems.add(entry);
        }

        // Precedence again: lite edition, or advanced edition with level 6. Example: a lite
        // edition at level 4 still shows the fieldbook.
        if (BaseUtils.isLiteEdition() || BaseUtils.isAdvancedEdition() && BaseUtils.hasLicenseLevel(6)) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_FIELDBOOK;
            entry.titleResId = R.string.main_menu_project_fieldbook;
            entry.resIcon = R.drawable.fieldbook;
            projectItems.add(entry);
        }

        // Geomap(raster) Import
        entry = new CommandEntry();
        // Raster import, import and export are unconditional and always appear in this order.
        entry.commandID = MenuType.MENU_TYPE_PROJECT_IMPORT_RASTER;
        entry.titleResId = R.string.main_menu_project_import_raster;
        entry.resIcon = R.drawable.raster_input_bratania;
        projectItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_PROJECT_IMPORT;
        entry.titleResId = R.string.main_menu_project_import;
        entry.resIcon = R.drawable.data_import_bratania;
        projectItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_PROJECT_EXPORT;
        entry.titleResId = R.string.main_menu_project_export;
        entry.resIcon = R.drawable.project_export_bratania;
        projectItems.add(entry);

        // Transect export depends on GeoUtils.isChineseLocale at build time, so a locale change
        // shows up only after a rebuild.
        if (app.util.GeoUtils.isChineseLocale()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_TRANSECT_EXPORT;
            entry.titleResId = R.string.main_menu_project_transect_export;
            entry.resIcon = R.drawable.x_export_transect;
            projectItems.add(entry);
        }

        if (!USE_NEW_ICONS) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_CODE;
            entry.titleResId = R.string.main_menu_project_feature_code;
            entry.resIcon = R.drawable.x_code_library;
            projectItems.add(entry);
        }

        // The FTP/Wi-Fi transfer entry is the last project entry and is left out only for
        // restricted editions.
        if (!BaseUtils.isRestrictedEdition()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_PROJECT_FTPSERVER;
            entry.titleResId = R.string.main_menu_ftp;
            entry.resIcon = R.drawable.wifitransfer;
            projectItems.add(entry);
        }

        // No try/catch here: a constructor failure propagates out of buildMenuFor instead of being
        // shown through showError.
        mMenuGridAdapter = new MenuGridAdapter(mActivity, projectItems);
    }

    // MENU_TYPE_TOOLS
    public final void buildToolsMenu() {
        // Builds the tools grid. It starts with entries gated by license level and add-on, then
        // coordinate conversion, angle conversion, area and COGO tools, which are always present.
        // Radio station, calculator and version follow, and then optional WMS, rescan, panel,
        // robot-show and camera-test entries, in that order.
        mMenuType = MenuType.MENU_TYPE_TOOLS;
        List<CommandEntry> toolItems = new ArrayList<>();

        // Shown only below level 5. At level 5 or above the project menu's data-view entry carries
        // the input-point-library title instead, so the entry is never offered twice.
        if (!BaseUtils.hasLicenseLevel(5)) {
            CommandEntry entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_INPUT_POINT_LIBRARY;
            entry.titleResId = R.string.main_menu_tools_input_point_library;
            entry.resIcon = R.drawable.data_input_bratania;
            toolItems.add(entry);
        }

        if (BaseUtils.hasLicenseLevel(4)) {
            CommandEntry entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_CAD_ENTITYLIST;
            entry.titleResId = R.string.main_menu_tools_cad_entitylist;
            entry.resIcon = R.drawable.cad_entity_list;
            toolItems.add(entry);
        }

        // TIN entity list and 3D volumes share one condition: unrestricted edition, level 6 and
        // the survey add-on, so they appear together or not at all.
        if (!BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(6) && BaseUtils.isSurveyAddonEnabled()) {
            CommandEntry entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_CAD_TINENTITYLIST;
            entry.titleResId = R.string.main_menu_tools_cad_tinentitylist;
            entry.resIcon = R.drawable.cad_tin_entity_list;
            toolItems.add(entry);

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_3D_VOLUMES;
            entry.titleResId = R.string.main_menu_tools_3d_volumes;
            entry.resIcon = R.drawable.cad_3d_volumes;
            toolItems.add(entry);
        }

        // Coordinate conversion, angle conversion, area and COGO tools are added unconditionally
        // in this fixed order.
        CommandEntry entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_TOOLS_COORD_CONVERSION;
        entry.titleResId = R.string.main_menu_tools_coord_conversion;
        entry.resIcon = R.drawable.cor_transform_bratania;
        toolItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_TOOLS_ANGLE_CONVERSION;
        entry.titleResId = R.string.main_menu_tools_angle_conversion;
        entry.resIcon = R.drawable.angle_transform_bratania;
        toolItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_TOOLS_AREA;
        entry.titleResId = R.string.main_menu_tools_area;
        entry.resIcon = R.drawable.area_calculation_bratania;
        toolItems.add(entry);

        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_TOOLS_COGOTOOLS;
        entry.titleResId = R.string.string_tools_survey_calculate;
        entry.resIcon = R.drawable.survey_calculate_bratania;
        toolItems.add(entry);

        // The radio station entry is added only when ProgramHelpers.hasRadioStation() returns true.
        if (androidx.appcompat.app.ProgramHelpers.hasRadioStation()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_DEVICE_RADIO_STATION_SETTING;
            entry.titleResId = R.string.main_menu_device_radio_station_setting;
            entry.resIcon = R.drawable.default_radio_bratania;
            toolItems.add(entry);
        }

        // The calculator and version are unconditional. Version is not last here, unlike the
        // connector menu, because several optional entries come after it.
        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_TOOLS_CALCULATOR;
        entry.titleResId = R.string.string_tools_calculator;
        entry.resIcon = R.drawable.tools_calculator_bratania;
        toolItems.add(entry);

        //add Version menu
        entry = new CommandEntry();
        entry.commandID = MenuType.MENU_TYPE_PROJECT_VERSION;
        entry.titleResId = R.string.main_menu_project_version;
        entry.resIcon = R.drawable.project_version_bratania;
        toolItems.add(entry);

        // Reads the static BaseUtils.bEnableWMSWorldWide flag at build time, and both it and an
        // unrestricted edition must hold.
        if( ! BaseUtils.isRestrictedEdition() && BaseUtils.bEnableWMSWorldWide )
        {
            //----------------------------------------------------------------------------
            // Add OGC-WMS Servers.
            //----------------------------------------------------------------------------

            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_WMSSERVERS;
            entry.titleResId = R.string.main_menu_tools_wmsservers;
            entry.resIcon = R.drawable.wmsservers;
            toolItems.add(entry);
        }

        // Rescan folders needs an unrestricted edition and level 4.
        if (! BaseUtils.isRestrictedEdition() && BaseUtils.hasLicenseLevel(4)) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_RESCANFOLDERS;
            entry.titleResId = R.string.main_menu_tools_rescanfolders;
            entry.resIcon = R.drawable.rescanfolders;
            toolItems.add(entry);
        }

        // Show panels depends only on CubeApplication.isDeviceEdition, with no license check.
        if (CubeApplication.isDeviceEdition()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TOOLS_SHOW_PANELS;
            entry.titleResId = R.string.main_menu_setting_show_panels;
            entry.resIcon = R.drawable.tools_show_panels;
            toolItems.add(entry);
        }

        // Needs the advanced edition, level 6, switch-to-TPS being allowed, and a configured TPS
        // type that reports motorized-exhibition support. The type is read from AppConfigHolder,
        // not from a connected driver.
        if (BaseUtils.isAdvancedEdition() && BaseUtils.hasLicenseLevel(6) && BaseUtils.isSwitchToTpsAllowed()
                && AppConfigHolder.getInstance().getTpsType().IsMotorizedExhibitionSupported()) {
            entry = new CommandEntry();
            entry.commandID = MenuType.MENU_TYPE_TEST_ROBOTTSSHOW;
            entry.titleResId = R.string.main_menu_setting_tsrobotshow;
            entry.resIcon = R.drawable.icon_exhibition;
            toolItems.add(entry);
        }

        // The camera test uses the same three gates as the robot show. The configured TPS type
        // must also be both motorized and camera-equipped, so a motorized type without a camera is
        // excluded.
        if (BaseUtils.isAdvancedEdition() && BaseUtils.hasLicenseLevel(6) && BaseUtils.isSwitchToTpsAllowed()) {
            TPSDeviceType tpsType = AppConfigHolder.getInstance().getTpsType();
            if (tpsType.IsMotorized() && tpsType.HasCamera()) {
                entry = new CommandEntry();
                entry.commandID = MenuType.MENU_TYPE_TEST_R180CAMERATEST;
                entry.titleResId = R.string.main_menu_setting_uvccamtest;
                entry.resIcon = R.drawable.icon_camera;
                toolItems.add(entry);
            }
        }

        // A constructor failure is caught, logged and shown, leaving mMenuGridAdapter null, so
        // handleAction ignores taps until a later build succeeds.
        try {
            mMenuGridAdapter = new MenuGridAdapter(mActivity, toolItems);
        } catch (Exception e) {
            e.printStackTrace();
            BaseGlobals.showError(e.toString(), true);
        }
    }
}
