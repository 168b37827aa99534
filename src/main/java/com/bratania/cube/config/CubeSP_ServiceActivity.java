/*
 * Builds the service settings menu as a grid of command entries and routes each tapped entry to
 * the screen or action that handles it. Callers open it through launchWithPassword, which either
 * launches at once or first asks for a password that decides the shared static read-only flag.
 * launchActivity then starts the screen with or without a result callback. getMenuItems chooses
 * entries from the survey config features and the GPS type setting, getTitleText marks read-only
 * mode, and CommandHandler maps each entry's command ID to a target activity.
 */
package com.bratania.cube.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.custom.EditText_new;
import com.bratania.cmdexec.MainMenuRegistry;
import com.bratania.cube.AboutProgramActivity;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MenuType;
import com.bratania.cube.NavigationBarSinglePage;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.device.activity.can.CANDeviceConnectActivity;
import com.bratania.device.activity.gps.GPSDeviceConnectActivity;
import com.bratania.device.activity.gpsfwdbt.GPSFwdBTDeviceConnectActivity;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceWorkMode2;
import com.bratania.device.rtk_setting.InstrumentRegisterSetActivity;
import com.bratania.device.rtk_setting.RoverSetActivity;
import com.bratania.project.cubesp.CubeSettings;
import com.bratania.setting.SensorConfigActivity;
import com.bratania.setting.coordsystem.CoordModelActivity;
import com.bratania.setting.coordsystem.EditCoordinateSystemActivity;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.survey.cubesp.CubespSettings;
import com.bratania.survey.cubesp.CubespSurveyConfig;
import com.bratania.survey.cubesp.CubeSP_ProjectSetupActivity_StxStd;

import java.util.ArrayList;

/**
 * The page content comes from the overrides below: getMenuItems supplies the entries, getTitleText
 * the heading, and createGridViewEvent the click handler that acts on them.
 */
public class CubeSP_ServiceActivity extends NavigationBarSinglePage {
    
    /**
     * Static, so one value is shared by every instance and by the static launch helpers, and it
     * lasts across openings of the screen. It starts as true, so the first launch through
     * launchWithPassword always shows the password dialog.
     */
    private static boolean mReadOnly = true;
    
    public static boolean isReadOnly() { return mReadOnly; }
    public static void setReadOnly(boolean mode) { mReadOnly = mode; }
    
    /**
     * With a handler, the screen is started through startActivityForResultWithHandler and the
     * handler's onActivityResult gets the result. Without one, the request code decides whether
     * any result is requested at all.
     */
    public static void launchActivity(GeoBaseActivity context, int request, ActivityResultListener handler) {
        Intent serviceIntent = new Intent(context, CubeSP_ServiceActivity.class);
        if (handler != null) {
            final ActivityResultListener resultHandler = handler;
            // Activity.RESULT_OK (-1) is used as a marker for "no particular request code", so it
            // is replaced by 0xFFFC here; any other value, for example 5, is passed through
            // unchanged.
            context.startActivityForResultWithHandler(serviceIntent,request == Activity.RESULT_OK ? 0xFFFC : request, new ActivityResultListener(){
				
				@Override
				public final void onResult(int result, Intent data) {
					// The base listener's onResult runs first, and only then is the result handed
					// on to the caller's handler.
					super.onResult(result, data);
					resultHandler.onActivityResult(result, data);
				}
			});
        } else {
            // Without a handler, passing RESULT_OK as the request means no result is wanted, so a
            // plain startActivity is used.
            if (request != Activity.RESULT_OK) {
                context.startActivityForResult(serviceIntent, request);
            } else {
                context.startActivity(serviceIntent);
            }
        }
    }
	
    /**
     * Once read-only mode has been cleared, this skips the dialog and launches directly. Otherwise
     * the launch waits until the user confirms the dialog, and cancelling it launches nothing.
     */
    public static void launchWithPassword(final GeoBaseActivity context, final int request, final ActivityResultListener handler) {
        if (!mReadOnly) {
            launchActivity(context, request, handler);
        } else {
            // The dialog view is inflated without a parent because AlertDialog.setView attaches it
            // to the dialog.
            final View dialog_coordsys_password = context.getLayoutInflater().inflate(R.layout.layout_dialog_password_input, null);
            final EditText_new Password = (EditText_new) dialog_coordsys_password.findViewById(R.ViewIds.edit_coordinate_password);
            new AlertDialog.Builder(context)
                .setTitle(R.string.string_input_password)
                .setView(dialog_coordsys_password)
                .setPositiveButton(context.getString(R.string.button_ok), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dlg, int btn) {
                        String pwdText = Password.getTextStr();
                        boolean launchNow = false;
                        // Edit mode is unlocked when the text equals one of two fixed values or
                        // contains one of two fixed substrings anywhere in it. The contains checks
                        // mean that extra characters around those substrings still match.
                        if (pwdText.equals("<SERVICE_PASSWORD_1>") || //$NON-NLS-1$
                            pwdText.equals("<SERVICE_PASSWORD_2>") || //$NON-NLS-1$
                            pwdText.contains("<SERVICE_KEY_1>") || //$NON-NLS-1$
                            pwdText.contains("<SERVICE_KEY_2>")) { //$NON-NLS-1$
                            setReadOnly(false);
                            launchNow = true;
                        } else if (!pwdText.isEmpty()) {
                            // A wrong non-empty entry only shows an error: it neither launches the
                            // screen nor changes the mode, so the user has to reopen the dialog.
                            context.makeTextString(R.string.string_password_error, false);
                        } else {    // Password empty: open in read-only mode
                            setReadOnly(true);
                            launchNow = true;
                        }
                        // All three branches end here, so only a matching password or an empty one
                        // leads to a launch.
                        if (launchNow) launchActivity(context, request, handler);
                    }
                })
                .setNegativeButton(context.getString(R.string.button_cancel), new android.content.DialogInterface.OnClickListener() {
                    // Cancel leaves the read-only flag unchanged and opens nothing.
                    @Override
                    public final void onClick(DialogInterface dlg, int btn) {}
                })
                .show();
        }
    }
    
    /**
     * RESULT_CANCELED is set before finish so that a result listener registered by launchActivity
     * receives a cancel result.
     */
    @Override
    public final void onCancel() {
    	setResult(Activity.RESULT_CANCELED);
    	finish();
    }

    /**
     * The order in which entries are added is the order of the grid. A fresh list is built on each
     * call, and the conditions are read from the singletons at that moment.
     */
    @Override
    public final ArrayList<CommandEntry> getMenuItems() {
        final ArrayList<CommandEntry> entries = new ArrayList<>();
        final CubespSettings settings = CubeSettings.getInstance();
		final CubespSurveyConfig surveyConfig = CubespSurveyConfig.getInstance();
        // The UI options entry is added unconditionally, whatever the feature and GPS settings
        // are.
        CommandEntry entry = new CommandEntry();
        entry.commandID = MenuType.id_cubesp_btn_uioptions;
        entry.titleResId = R.string.cubesp_service_btn_uioptions;
        entry.resIcon = R.drawable.uioptions;
        entries.add(entry);
        
        // Hydraulic flows appear only when the STD-ROOFTROLLEY feature is absent. The block near
        // the end of this method is shown only when the feature is present, so each configuration
        // sees one of the two.
        if( ! surveyConfig.hasFeature("STD-ROOFTROLLEY")){
        	entry = new CommandEntry();
        	entry.commandID = MenuType.id_cubesp_btn_hydraulicflows;
        	entry.titleResId = R.string.cubesp_service_btn_hydraulicflows;
        	entry.resIcon = R.drawable.hydraulicflows;
        	entries.add(entry);
        }
        // A gpstype of "auto" satisfies this check and the one for single head, so in that case
        // both setup entries are shown, dual head first.
        if (settings.hasSettingValue("gpstype","auto") || settings.hasSettingValue("gpstype","dualhead")) {
            entry = new CommandEntry();
            entry.commandID = MenuType.id_cubesp_btn_dualheadsetup;
            entry.titleResId = R.string.cubesp_service_btn_dualheadsetup;
            entry.resIcon = R.drawable.dualhead_setup;
            entries.add(entry);
        }
        if (settings.hasSettingValue("gpstype","auto") || settings.hasSettingValue("gpstype","singlehead")) {
            entry = new CommandEntry();
            entry.commandID = MenuType.id_cubesp_btn_singleheadsetup;
            entry.titleResId = R.string.cubesp_service_btn_singleheadsetup;
            entry.resIcon = R.drawable.singlehead_setup;
            entries.add(entry);
        }
		// The following five entries (inclinometer, CAN message options, NMEA, device register and
		// force customization) plus the CAN TX tweaks entry are added in every configuration.
		entry = new CommandEntry();
		entry.commandID = MenuType.id_cubesp_btn_inclinometersetup;
		entry.titleResId = R.string.cubesp_service_btn_inclinometersetup;
		entry.resIcon = R.drawable.inclinometer_setup;
		entries.add(entry);
		entry = new CommandEntry();
		entry.commandID = MenuType.id_cubesp_btn_canmsgoptions;
		entry.titleResId = R.string.cubesp_service_btn_canmsgoptions;
		entry.resIcon = R.drawable.canmsgoptions;
		entries.add(entry);
		entry = new CommandEntry();
		entry.commandID = MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS;
		entry.titleResId = R.string.menu_nmea_settings;
		entry.resIcon = R.drawable.nmeasettings;
		entries.add(entry);
		entry = new CommandEntry();
		entry.commandID = MenuType.MENU_TYPE_DEVICE_REGISTER;
		entry.titleResId = R.string.main_menu_device_register;
		entry.resIcon = R.drawable.device_register_bratania;
		entries.add(entry);
		entry = new CommandEntry();
		entry.commandID = MenuType.id_cubesp_btn_forcecustomization;
		entry.titleResId = R.string.cubesp_service_btn_forcecsustomization;
		entry.resIcon = R.drawable.cmd_forcecustomization;
		entries.add(entry);
		entry = new CommandEntry();
		entry.commandID = MenuType.id_cubesp_btn_cantxmsgtweaks;
		entry.titleResId = R.string.cubesp_service_btn_cantxpacketstweaks;
		entry.resIcon = R.drawable.cmd_cantxpackettweaks;
		entries.add(entry);
        // This whole block is added only with STD-ROOFTROLLEY, and it brings in the entries for
        // sensors, coordinate systems, communication, work mode and the project.
        if( surveyConfig.hasFeature("STD-ROOFTROLLEY")){		
			entry = new CommandEntry();
			entry.commandID = MenuType.MENU_TYPE_SETTING_SENSOR;
			entry.titleResId = R.string.title_tilt_survey;
			entry.resIcon = R.drawable.config_sensors;
			entries.add(entry);
			entry = new CommandEntry();
			entry.commandID = MenuType.MENU_TYPE_SETTING_COORD_SYSTEM;
			entry.titleResId = R.string.main_menu_setting_coord_system;
			entry.resIcon = R.drawable.cor_set_bratania;
			entries.add(entry);
			entry = new CommandEntry();
			entry.commandID = MenuType.MENU_TYPE_SETTING_USERCOORDSYSTEMS;
			entry.titleResId = R.string.main_menu_setting_coord_systems_user;
			entry.resIcon = R.drawable.user_rsdb_bratania;
			entries.add(entry);
			entry = new CommandEntry();
			entry.commandID = MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
			entry.titleResId = R.string.main_menu_device_communication;
			entry.resIcon = R.drawable.com_set_bratania;
			entries.add(entry);
			final AppConfig2 appConfig2 = AppConfig2.getInstance();
			final GnssReceiver gnss = appConfig2.getGnssReceiver();
			// The current work mode decides which icon variant the base and rover entries get.
			final DeviceWorkMode2 deviceWorkMode = DeviceSettings.getInstance().mDeviceWorkMode.Mode;
			// The base entry is hidden while the receiver is already running as base or as rover.
			// The rover entry below is always present within this block.
			if (!(gnss.isRunningAsBase() || gnss.isRunningAsRover())) {
				entry = new CommandEntry();
				entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO;
				entry.titleResId = R.string.main_menu_device_working_mode_base;
				// The "used" icon marks the mode that is active. For example, Base_1 gives
				// x_used_base_mode here, while the rover entry keeps x_move_mode.
				entry.resIcon = deviceWorkMode == DeviceWorkMode2.Base_1 ? R.drawable.x_used_base_mode : R.drawable.x_base_mode;
				entries.add(entry);
			}
			entry = new CommandEntry();
			entry.commandID = MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO;
			entry.titleResId = R.string.main_menu_device_working_mode_rover;
			entry.resIcon = deviceWorkMode == DeviceWorkMode2.Rover_2 ? R.drawable.x_used_move_mode : R.drawable.x_move_mode;
			entries.add(entry);
			// The CAN-to-Bluetooth entry depends on the survey config flag, and the GPS forwarding
			// entry depends on BaseUtils reporting support.
			if (CubespSurveyConfig.getInstance().isCanBtEnabled()) {
				entry = new CommandEntry();
				entry.commandID = MenuType.MENU_TYPE_DEVICE_CANCOMMUNICATION;
				entry.titleResId = R.string.main_menu_device_can2btcommunication;
				entry.resIcon = R.drawable.can2bt_set_bratania;
				entries.add(entry);
			}
			if(!BaseUtils.isGpsFwdBtUnsupported()) {
				entry = new CommandEntry();
				entry.commandID = MenuType.MENU_TYPE_DEVICE_GPSFWDBTCOMMUNICATION;
				entry.titleResId = R.string.main_menu_device_gpsfwdbtcommunication;
				entry.resIcon = R.drawable.icon_btserialadapter;
				entries.add(entry);
			}
			entry = new CommandEntry();
			entry.commandID = MenuType.MENU_TYPE_PROJECT_INFO;
			entry.titleResId = R.string.main_menu_project_info;
			entry.resIcon = R.drawable.project_attr_bratania;
			entries.add(entry);
			entry = new CommandEntry();
			entry.commandID = MenuType.MENU_TYPE_PROJECT_VERSION;
			entry.titleResId = R.string.main_menu_project_version;
			entry.resIcon = R.drawable.project_version_bratania;
			entries.add(entry);
        
        }
        
        // In configurations without STD-ROOFTROLLEY the list ends after the CAN TX tweaks entry.
        return entries;
    }
    
    /**
     * In read-only mode the marker goes on a second line in brackets, so the title reads as the
     * service title, a line break, and then "(" plus the read-only text plus ")".
     */
    @Override
    public final String getTitleText() {
        String title = getString(R.string.main_menu_settings_service);
        if (CubeSP_ServiceActivity.mReadOnly) {
            title = new StringBuilder().append(title).append("\n(").append(getString(R.string.readonly)).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return title;
    }
    
    /**
     * Each entry is dispatched by its command ID. An ID without a case, including any added to
     * getMenuItems later, falls to the default branch and does nothing.
     */
    public final class CommandHandler extends DebouncedClickHandler {
        public CommandHandler(GeoBaseActivity context) { super(context); }
        @Override
        public final void handleAction(MenuType commandID) {
        	// Nearly every case starts its target activity without expecting a result; the base
        	// work-mode case is the exception.
        	switch (commandID) {
                case id_cubesp_btn_uioptions:
                    startActivity(new Intent(CubeSP_ServiceActivity.this,CubeSP_EditUIOptions.class));
                    break;
                case id_cubesp_btn_hydraulicflows:
                    startActivity(new Intent(CubeSP_ServiceActivity.this,CubeSP_EditHydraulicFlows.class));
                    break;
                case id_cubesp_btn_dualheadsetup:
                    startActivity(new Intent(CubeSP_ServiceActivity.this,CubeSP_EditDualHeadSetupActivity.class));
                    break;
                case id_cubesp_btn_singleheadsetup:
                    startActivity(new Intent(CubeSP_ServiceActivity.this,CubeSP_EditSingleHeadSetupActivity.class));
                    break;
                case id_cubesp_btn_inclinometersetup:
                    startActivity(new Intent(CubeSP_ServiceActivity.this,CubeSP_EditInclinometerSetupActivity.class));
                    break;
                case id_cubesp_btn_canmsgoptions:
                    startActivity(new Intent(CubeSP_ServiceActivity.this,CubeSP_EditCANMsgOptions.class));
                    break;
                case MENU_TYPE_DEVICE_NMEA_SETTINGS:
					startActivity(new Intent(CubeSP_ServiceActivity.this, EditNMEAOptionsActivity.class));
					break;
				case MENU_TYPE_DEVICE_REGISTER:
					startActivity(new Intent(CubeSP_ServiceActivity.this, InstrumentRegisterSetActivity.class));
					break;	
				case id_cubesp_btn_forcecustomization:
					startActivity(new Intent(CubeSP_ServiceActivity.this, CubeSP_ForceCustomizationCodeActivity.class));
					break;
				case id_cubesp_btn_cantxmsgtweaks:
					startActivity(new Intent(CubeSP_ServiceActivity.this, CubeSP_CANMsgTweaksActivity.class));
					break;						
				case MENU_TYPE_SETTING_SENSOR:
					startActivity(new Intent(CubeSP_ServiceActivity.this, SensorConfigActivity.class));
					break;
				case MENU_TYPE_SETTING_COORD_SYSTEM:
					startActivity(new Intent(CubeSP_ServiceActivity.this, EditCoordinateSystemActivity.class));
					break;
				case MENU_TYPE_SETTING_USERCOORDSYSTEMS:
					// The "ActiveDB" extra set to "User" tells CoordModelActivity to open the user
					// coordinate systems, as the menu title describes.
					Intent intent = new Intent(CubeSP_ServiceActivity.this, CoordModelActivity.class);
					intent.putExtra("ActiveDB", "User");
					startActivity(intent);
					break;
				case MENU_TYPE_DEVICE_GPS_COMMUNICATION:
					startActivity(new Intent(CubeSP_ServiceActivity.this, GPSDeviceConnectActivity.class));
					break;
				case MENU_TYPE_PROJECT_INFO:
					startActivity(new Intent(CubeSP_ServiceActivity.this, CubeSP_ProjectSetupActivity_StxStd.class));
					break;
				case MENU_TYPE_DEVICE_CANCOMMUNICATION:
					startActivity(new Intent(CubeSP_ServiceActivity.this, CANDeviceConnectActivity.class));
					break;
				case MENU_TYPE_DEVICE_GPSFWDBTCOMMUNICATION:
					// This is the only target that receives the read-only flag, as the "READONLY"
					// boolean extra; the other screens get no mode information through their
					// intents.
					startActivity(new Intent(CubeSP_ServiceActivity.this, GPSFwdBTDeviceConnectActivity.class).putExtra("READONLY", mReadOnly));
					break;
				case MENU_TYPE_PROJECT_VERSION:
					startActivity(new Intent(CubeSP_ServiceActivity.this, AboutProgramActivity.class));
					break;	
				case MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO:
					// Base mode is not opened through an intent. It is run through
					// MainMenuRegistry with the same menu type, so it behaves as it does from the
					// main menu.
					MainMenuRegistry.run(CubeSP_ServiceActivity.this, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO);
					break;
				case MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO:
					startActivity(new Intent(CubeSP_ServiceActivity.this, RoverSetActivity.class));
					break;
					
        		default:
        		    break;
        	}
        }
    }
	
	/**
	 * Each call returns a new handler bound to the given activity.
	 */
	@Override
	public final DebouncedClickHandler createGridViewEvent(GeoBaseActivity activity) {
		return new CommandHandler(activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	/**
	 * The grid is rebuilt on every resume, including the return from the rover or base screens, so
	 * the work-mode icons reflect changes made there.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		final CubespSurveyConfig surveyConfig = CubespSurveyConfig.getInstance();
		// The rebuild happens only with STD-ROOFTROLLEY, because only that configuration adds the
		// work-mode entries whose icons and visibility change.
		if( surveyConfig.hasFeature("STD-ROOFTROLLEY")){
			buildMenuGrid(); // work mode icons depend on the current device state
		}	
	}
}
