/*
 * Connects the total station chosen in the AppConfigHolder singleton. connectTps returns early
 * while the app is shutting down or the network is busy. It replaces an onboard model with an
 * external R20 over Bluetooth when the controller is not that model, and writes the result back to
 * the configuration. It then checks that the chosen hardware has a name, a port or an enabled
 * adapter, and configures TSDeviceController. Only when direct connect is enabled or supported
 * does it build connection parameters and run the connect through a cancellable progress dialog
 * driven by TpsConnectCallback. Every path past the settings checks hides the compensator pad.
 */
package com.bratania.cube.devconnectors;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpDismissRunnable;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.LongOpWaitRunnable;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.r180.ui.TSR180CompensatorActivity;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.device.data.ts.TpsConnectionType;
import formatting.StringFormat;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class TpsConnector {
	
	protected WeakReference<AppMainActivityBase> mMainActivity = null;
	protected Context						mAppContext = null;
	
	
	public TpsConnector(AppMainActivityBase mainActivity) {
		mMainActivity = new WeakReference<>(mainActivity);
		mAppContext = mainActivity.getApplicationContext();
	}
	
	
	/** The main menu's name for connectTps. */
	public final void connect() {
		connectTps();
	}

	public final void connectTps() {
        if (BaseUtils.isShuttingDown()) {
            return;
        }

		AppMainActivityBase amab = (AppMainActivityBase) mMainActivity.get();
		if (NetworkUtils.isBusy(amab)) {
            return;
        }
		
		AppConfigHolder clsConfig = AppConfigHolder.getInstance();
		TPSDeviceType tpsBrand = clsConfig.getTpsDeviceType();
		TpsConnectionType connType = clsConfig.getConnectionType();
		// This is the only place the flag is set before the Bluetooth enable branch further down.
		boolean askUserPermission = true;
		
		// Fall back to an external R20 over bluetooth if the onboard instrument is not available
		switch (tpsBrand) {
			// For example, BrataniaR120_Onboard on a controller that is not an R120 becomes
			// BrataniaR20 with BLUETOOTH; on a matching controller, the model and the configured
			// type are kept.
			case BrataniaR60_Onboard:
				if (ProgramHelpers.isR60OrR80Controller() == false) {
					tpsBrand = TPSDeviceType.BrataniaR20;
					connType = TpsConnectionType.BLUETOOTH;
				}
				break;
				
			case BrataniaR120_Onboard:
				if (ProgramHelpers.isR120Controller() == false) {
					tpsBrand = TPSDeviceType.BrataniaR20;
					connType = TpsConnectionType.BLUETOOTH;
				}
				break;

			case BrataniaR180_Onboard:
				if (ProgramHelpers.isR180Controller() == false) {
					tpsBrand = TPSDeviceType.BrataniaR20;
					connType = TpsConnectionType.BLUETOOTH;
				}
				break;
				
			default:
				break;
		}
		
		// The possibly substituted model and type are written back, so the later re-read of the
		// configuration returns these same values.
		clsConfig.setTpsDeviceType(tpsBrand);
		clsConfig.setConnectionType(connType);
		
		// Check if there's enough settings for the selected connection hardware
		if (connType == TpsConnectionType.BLUETOOTH) {
			if (clsConfig.getBluetoothName().isEmpty())
				return;
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Unlike the GNSS path, a disabled or missing adapter ends this call right after
			// requesting that Bluetooth be enabled.
			if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled() == false) {
				amab.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                return;
			}
		} else if (connType == TpsConnectionType.COM) {
			if (clsConfig.getComPort().isEmpty())
				return;
		}

		// Prepare and set connection
		TSDeviceController tpsDevMgr = TSDeviceController.getInstance();
		tpsDevMgr.setDeviceType(tpsBrand);
		// Either the user setting or the model's own support enables direct connect; when both are
		// false, nothing is connected and only the pad is hidden.
		boolean isDirectConn = clsConfig.isDirectConnectEnabled() || tpsBrand.SupportsDirectConnect();
		tpsDevMgr.setDirectConnect(isDirectConn);
		
		// Connect only when a direct connection is possible
		if (isDirectConn == true) {
			amab = (AppMainActivityBase) mMainActivity.get();
			// askUserPermission is always true at this point, because nothing has changed it since
			// its declaration.
			if (askUserPermission == true) {
				if (!NetworkUtils.isBusy(amab)) {

					//########################## First get connection params ####################################/
					clsConfig = AppConfigHolder.getInstance();
					tpsDevMgr = TSDeviceController.getInstance();
					tpsBrand = clsConfig.getTpsDeviceType();
					connType = clsConfig.getConnectionType();
					int autoProgressByThisElapsedTime = 0;
					
					tpsDevMgr.setDeviceType(tpsBrand);
					// Types flagged for Bluetooth fallback, and DIRECTCONNECT on a model without
					// direct connect support, switch to BLUETOOTH before the device is set.
					if (connType.needsBluetoothFallback() || (connType == TpsConnectionType.DIRECTCONNECT && !tpsBrand.SupportsDirectConnect())) {
						connType = TpsConnectionType.BLUETOOTH;
                    }
					
					tpsDevMgr.setDevice(tpsBrand, connType);
					
					String connParams = "";
					switch (connType) {
						case BLUETOOTH:
						case BLUETOOTH_LR_ACCESSORY:
							if (clsConfig.getBluetoothAddress().isEmpty()) {
								// need to have bluetooth address
								TSR180CompensatorActivity.Hide();
								return;
							}
							connParams = StringFormat.format(Locale.ENGLISH, "%s|%s", clsConfig.getBluetoothAddress(), clsConfig.getBluetoothName());
							break;

						case COM:
							connParams = StringFormat.format(Locale.ENGLISH, "%s|%d", clsConfig.getComPort(), clsConfig.getBaudRate());
							break;
							
						case DIRECTCONNECT:
							connParams = clsConfig.getDirectConnectParams();
							// *** Set progress dialog progress time ****
							if (tpsBrand == TPSDeviceType.BrataniaR180_Onboard)
								autoProgressByThisElapsedTime = 50000;
							break;
							
						case DEMO:
							connParams = StringFormat.format(Locale.ENGLISH, "%s|%s", clsConfig.getBluetoothAddress(), clsConfig.getBluetoothName());
							break;
							
						default:
							break;
					}
					tpsDevMgr.setConnectionParams(connParams);
					
					//########################## Then ask permission to connect and connect ####################################/
					if (connType == TpsConnectionType.BLUETOOTH) {
						// need to have bluetooth activated
						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						// The earlier adapter check covered only a configured BLUETOOTH type; a
						// type switched to Bluetooth by the fallback is checked here.
						if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled() == false) {
							amab.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
							askUserPermission = false; // ask no user permission, permission already used
						}
					}

					// Now connect
					if (askUserPermission == true) {
						// The callback runs tpsDevMgr.connect as the long operation, then
						// refreshes the activity on begin and on error, and shows a message if the
						// auth key is missing.
						final TpsConnectCallback lor = new TpsConnectCallback(this, tpsDevMgr, amab);
						LongOpProgressDialog.LongOpParams lop = new LongOpProgressDialog.LongOpParams();
						lop.caller = "ConnectTPSDevice";
						lop.parent = amab;
						lop.msg = mAppContext.getString(R.string.prompt_ts_connecting);
						lop.runnable = lor;
						lop.cancellable = true;
						lop.isProgressValueShown = (autoProgressByThisElapsedTime > 0);
						lop.autoProgressByThisElapsedTime = autoProgressByThisElapsedTime;
						// If no progress dialog is showing, the dialog is started on the UI
						// thread; otherwise a new background thread runs LongOpWaitRunnable with
						// the same parameters.
						if (!LongOpProgressDialog.isShowing()) {
							AppContext.runOnUiThread(new LongOpDismissRunnable(lop));
						} else {
							final LongOpWaitRunnable lowr = new LongOpWaitRunnable(lop);
							new Thread(lowr).start();
						}
					} else {
						// When the enable request was launched, no connect runs and the status and
						// views are only refreshed.
						amab.refreshDeviceStatus();
						amab.refreshViews();
					}
				}
			}
		}
		
		// Hide sensor compensator pad when not used
		TSR180CompensatorActivity.Hide();
	}

}
