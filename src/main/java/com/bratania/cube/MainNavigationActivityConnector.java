/*
 * Connector variant of the navigation screen. The home, start and default menus are all the
 * connector main menu, and the project name bar and bottom button bar are hidden. When the
 * mock-check option is enabled, onCreate checks that the app may provide mock locations and shows
 * a dialog if it may not. Any survey device type connects through GnssConnector, after which the
 * mock location manager is disabled. Unloading clears the cached configuration singletons, and
 * releasing resources also releases the mock location manager.
 */
package com.bratania.cube;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.bratania.AppContext;
import com.bratania.base.BaseSettings;
import com.bratania.base.BaseUtils;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.SurveyConfigCache;
import com.bratania.cube.connectorservice.DismissClickListener;
import com.bratania.cube.connectorservice.MockLocationSettingsClickListener;
import com.bratania.cube.devconnectors.GnssConnector;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.mock.MockLocationManager;

public class MainNavigationActivityConnector extends MainNavigationActivityBase {

	@SuppressWarnings("unused")
	private static final String TAG = "CuCoMNA";
	
	@Override
	public final MenuType getHomeMenuType() {
		return MenuType.MENU_TYPE_CONNECTOR_MAIN;
	}

	@Override
	public final MenuType getStartMenuType() {
		return MenuType.MENU_TYPE_CONNECTOR_MAIN;
	}

	@Override
	public final MenuType getDefaultMenuType() {
		return MenuType.MENU_TYPE_CONNECTOR_MAIN;
	}

	@Override
	public final void InitUIEx(Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);
		// Hidden after the base setup has run; the connector main menu has no bottom button, so
		// setMenuButtonChecked finds nothing to check.
		setVisibility(R.id.top_prj_name_container, View.GONE);
		setVisibility(R.id.bottombtnbar, View.GONE);
	}	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		  VERIFY MOCK LOCATION IS ACTVIVE
		*/
		if (BaseSettings.isOptionEnabled(this, AppConfig2.getInstance().getMockCheckOption())) {
			boolean okSet = false;
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					if(Settings.Secure.getString(getContentResolver(),Settings.Secure.ALLOW_MOCK_LOCATION).equals("0") == false){
						okSet = true;
					}				
				} else {
					AppOpsManager opsManager = (AppOpsManager)getSystemService(Context.APP_OPS_SERVICE);
					if(opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION,Process.myUid(), "com.bratania.cube.v6")==AppOpsManager.MODE_ALLOWED){
						okSet=true;
	                }					 
				}				
			} catch (Exception e) {
				okSet = false;
			}
			// The dialog appears whenever the app is not allowed, except in simulation mode with
			// the connector's mock warning suppressed.
			if (!okSet
					&& ( BaseUtils.isSimulationMode() == false || com.bratania.cube.config.ConnectorSettings.getInstance().isMockWarningSuppressed() == false )
					) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainNavigationActivityConnector.this);
				builder.setTitle(R.string.mocklocations);
				builder.setMessage(R.string.mustsetmocklocationapp);
				builder.setPositiveButton(R.string.button_ok, new MockLocationSettingsClickListener(MainNavigationActivityConnector.this));
				builder.setNegativeButton(R.string.button_cancel, new DismissClickListener());
				AlertDialog alrDialog = builder.create();
				alrDialog.show();
				return;		
			}		 		
		}		
		/**
		END: VERIFY MOCK LOCATION IS ACTVIVE
		*/
		
	}
	
	@Override
	public final void connectSurveyDevice() {
		DeviceType curDevice = AppContext.getInstance().getSurveyDevice();
		// every device type uses the same connection flow
		switch(curDevice) {
			case GPS:
			case TPS:
			default: {
				GnssConnector gnssConnector = new GnssConnector(this);
				gnssConnector.connectGnss();
				// Mock location is disabled after the connect call, whichever device type is
				// selected.
				MockLocationManager.setEnabled(false);
			}
			break;
		}
	}

	@Override
	public final void setupMainScreen() {
		//hide cubesp icon
		setVisibility(R.id.ll_logo_cubesp, View.GONE);
		//show cubeconnector icon
		setVisibility(R.id.ll_logo_cubeconnector, View.VISIBLE);
		//refresh menu
		refreshMenu(MenuType.MENU_TYPE_CONNECTOR_MAIN, true);
	}
	
	@Override
	public final void unloadCachedConfig() {
		// UNLOAD ALL CACHED CONFIG DATA
		AppConfig2.getInstance().clearCache();
		AppConfigHolder.getInstance().clearCache();
		SurveyConfigCache.getInstance().clearCache();
		com.bratania.stxspecialprjlib.SpecialProjectManager.getInstance().clearCache();
		com.bratania.stxspecialprjlib.gpsfwdbt.GpsForwardManager.getInstance().clearCache();
		com.bratania.cube.config.ProjectConfigCache.getInstance().clearCache();
		com.bratania.cube.config.UserConfigCache.getInstance().clearCache();
		com.bratania.device.activity.radiodetection.RadioDetectionManager.getInstance().clearCache();
		com.bratania.setting.SettingStore.getInstance().clearCache();
		com.bratania.device.rtk_setting.DeviceConfigApplier.clearCache();
	}
	
	@Override
	public final void releaseResources() {
		// Base resources are released first, then the mock location manager.
		super.releaseResources();
		MockLocationManager.release();
	}

}
