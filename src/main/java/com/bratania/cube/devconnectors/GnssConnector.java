/*
 * Starts a connection to the GNSS receiver chosen in the singleton AppConfig2 settings.
 * connectGnss first rejects a non-external receiver that supports no connection kind, or that
 * lacks a Bluetooth name or Wi-Fi address, and then marks GpsDeviceData as connecting. When the
 * network is not busy, it hands the receiver to the device data, command and settings singletons,
 * coerces the configured connection type to one the receiver model accepts, builds a parameter
 * string and connects. If Bluetooth is needed but off, it opens the system enable request instead
 * of connecting; activity status and views are refreshed afterwards.
 */
package com.bratania.cube.devconnectors;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.stxgnsscore.GnssReceiver;
import formatting.StringFormat;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class GnssConnector {

	protected WeakReference<AppMainActivityBase> mMainActivity = null;
	protected Context						mAppContext = null;
	
	
	public GnssConnector(AppMainActivityBase mainActivity) {
		mMainActivity = new WeakReference<AppMainActivityBase>(mainActivity);
		mAppContext = mainActivity.getApplicationContext();
	}
	
	
	/** The same as connectGnss. */
	public final void connect() {
		connectGnss();
	}

	public final void connectGnss() {
		AppConfig2 appConfig = AppConfig2.getInstance();
		GnssReceiver gnssDevice = appConfig.getGnssReceiver();

		// If the receiver is not an external one, proceed only if it really should be connected
		boolean isExtGnssReceiver = gnssDevice.isExternal();
		// Only non-external receivers are validated here; an external receiver goes straight on to
		// the connecting step.
		if (isExtGnssReceiver == false) {
			ConnectionType gnssConnectionType = appConfig.getConnectionType();
			// A receiver model that reports support for none of these connection kinds cannot be
			// connected, so the method returns without changing anything.
			if (!gnssDevice.supportsBluetoothConnection()
                    && !gnssDevice.supportsWifiConnection()
                    && !gnssDevice.supportsComConnection()
                    && !gnssDevice.supportsDemoConnection()
                    && !gnssDevice.supportsInternalGpsConnection()
                    && !gnssDevice.supportsLocalHostUdpConnection()
                    && !gnssDevice.supportsPogoPinConnection()
                    && !gnssDevice.supportsComRxOnlyConnection()
                    && !gnssDevice.supportsRemoteConnection())
				return;
			// Bluetooth needs a device name and Wi-Fi an address; if either is missing for the
			// chosen type, the method returns before GpsDeviceData is touched.
			if (gnssConnectionType == ConnectionType.BLUETOOTH && appConfig.getBluetoothName().isEmpty())
				return;
			else if (gnssConnectionType == ConnectionType.WIFI && appConfig.getWifiAddress().isEmpty())
				return;
		}

		GpsDeviceData gpsData = GpsDeviceData.getInstance();
		// Set before the busy check; among the paths shown, only the empty Bluetooth address
		// branch sets it back to false.
		gpsData.setConnecting(true);

        // Stays true unless the Bluetooth enable request is launched, in which case this call
        // skips the actual connect.
        boolean askUserPermission = true;


		// Valid parameters for this connection, proceed
		AppMainActivityBase amab = (AppMainActivityBase) mMainActivity.get();
		// When the network is busy, the method ends here without connecting or refreshing the
		// views.
		if (!NetworkUtils.isBusy(amab)) {
			
			//######  Set device GNSS Brand, Device Model and Connection Params ######//

			appConfig = AppConfig2.getInstance();
			gpsData = GpsDeviceData.getInstance();
			gnssDevice = appConfig.getGnssReceiver();
			ConnectionType  connType = appConfig.getConnectionType();
			// setConnection receives the configured type before it is coerced, whereas setDevice
			// below receives the coerced type.
			gpsData.setConnection(connType, gnssDevice);
			DeviceCommandBase.getInstance().setReceiver(gnssDevice);
			DeviceSettings.setReceiver(gnssDevice);
			
			// GNSS receiver handling
			switch (gnssDevice) {
				case BrataniaGenericRTKGNSS:
				case BrataniaGenericRTKGNSSWithExtAnt:
					// Generic RTK receiver connection settings
					if (connType != ConnectionType.BLUETOOTH
						&& connType != ConnectionType.WIFI
						&& connType != ConnectionType.COM
						&& connType != ConnectionType.DEMO) {
						connType = ConnectionType.BLUETOOTH;
					}
					break;

				case DeviceInternalGPS_OSLocation:
				case DeviceInternalGPS_NMEA:
					// Internal receiver settings
					if (connType != ConnectionType.INTERNALGPS) {
						connType = ConnectionType.INTERNALGPS;
					}
					break;
				
				case BrataniaS5RTK:
                case BrataniaS500RTK:
                case BrataniaS580RTK:
					// S5RTK receiver connection settings
					if (connType != ConnectionType.BLUETOOTH 
						&& connType != ConnectionType.WIFI
						&& connType != ConnectionType.DEMO) {
						connType = ConnectionType.BLUETOOTH;
					}
					break;
					
				case BrataniaS790RTK:
					// s790rtk receiver connection settings
					if (connType != ConnectionType.BLUETOOTH) {
						connType = ConnectionType.BLUETOOTH;
					}
					break;
					
				// These four models share one rule: any type other than LocalHostUDP or DEMO
				// becomes LocalHostUDP.
				case BrataniaS70G_UBloxRTK:
                case BrataniaS70_UBloxM8T:
                case BrataniaUT30_PlugInGPSRTK:

				case BrataniaS80_UM980RTK:
					// S70, UT30 and S80 receiver connection settings
					if (connType != ConnectionType.LocalHostUDP 
							&& connType != ConnectionType.DEMO) {
						connType = ConnectionType.LocalHostUDP;
					}
					break;

				case SouthRTK:
					if (connType != ConnectionType.BLUETOOTH){
						connType = ConnectionType.BLUETOOTH;
					}
					break;

				case DevecentM68G:
					if (connType != ConnectionType.BLUETOOTH
							&& connType != ConnectionType.WIFI
							&& connType != ConnectionType.DEMO) {
						connType = ConnectionType.BLUETOOTH;
					}
					break;

				case BrataniaS40_UBloxM8T:
					// S40_UBloxM8T receiver connection settings
					if (connType != ConnectionType.COM
							&& connType != ConnectionType.DEMO) {
						connType = ConnectionType.COM;
					}
					break;
									
				case BrataniaSC2000:
					// 2000series receiver connection settings
					if (connType != ConnectionType.BLUETOOTH 
						&& connType != ConnectionType.WIFI
						&& connType != ConnectionType.DEMO) {
						connType = ConnectionType.BLUETOOTH;
					}
					break;
					
				case BrataniaSC600:
					// SC600 receiver connection settings
					if (connType != ConnectionType.BLUETOOTH 
						&& connType != ConnectionType.WIFI
                        && connType != ConnectionType.DEMO
                        && connType != ConnectionType.COM
                        && connType != ConnectionType.COM_RXOnly) {
						connType = ConnectionType.BLUETOOTH;
					}
					break;
					
				case BrataniaUT12_UBloxRTKAccessory:
					// UT12 receiver connection settings
					if (connType != ConnectionType.SerialPortOnPOGOPIN) {
						// The UT12 is always connected over the POGO pin serial port, whatever
						// type is configured.
						connType = ConnectionType.SerialPortOnPOGOPIN;
					}
					break;

				default:
					break;
			}
			
			// The coerced type also selects which connection parameters are built in the switch
			// below.
			gpsData.setDevice(mAppContext, gnssDevice, connType);

			//######  Set device connection parameters ######//
			String connParams = "";
			switch (connType) {
				case BLUETOOTH:
					// Bluetooth for all GNSS receivers
					if (appConfig.getBluetoothAddress().length() <= 0) {
						gpsData.setConnecting(false);
						amab.refreshDeviceStatus();
						amab.refreshViews();
						return;
					}
					// The address and name are joined by a pipe, for example addr|name.
					connParams = StringFormat.format(Locale.ENGLISH, "%s|%s", appConfig.getBluetoothAddress(), appConfig.getBluetoothName());
					break;
					
				case COM:
				case COM_RXOnly:
					// COM for all GNSS receivers
					connParams = StringFormat.format(Locale.ENGLISH, "%s|%d", appConfig.getComPort(), appConfig.getBaudRate());
					break;

                case SerialPortOnPOGOPIN:
                    connParams = StringFormat.format(Locale.ENGLISH, "%s|%d", appConfig.getComPort(), appConfig.getBaudRate());
                    break;
				case LocalHostUDP:
					// LocalHostUDP carries no address or name, so both fields are empty.
					connParams = StringFormat.format(Locale.ENGLISH, "%s|%s", "", "");
					break;

				case WIFI:
					// Wifi
					connParams = appConfig.getWifiAddress();
					break;
					
				case DEMO:
					// DEMO reuses the Bluetooth address and name without the empty-address check
					// used for BLUETOOTH.
					connParams = StringFormat.format(Locale.ENGLISH, "%s|%s", appConfig.getBluetoothAddress(), appConfig.getBluetoothName());
					break;
					
				// Other types, such as INTERNALGPS, leave connParams as the empty string.
				default:
					break;
			}
			gpsData.setConnectionParams(connParams);

			//######  Finally connect the device ######//
			if (connType == ConnectionType.BLUETOOTH) {
				// need to have bluetooth activated
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// Both a missing adapter and a disabled one trigger the system request to enable
				// Bluetooth, and this call then does not connect.
				if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled() == false) {
					amab.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
					askUserPermission = false; // ask no user permission, permission already used
				}
			}
			
			if (askUserPermission == true) {
		    	// Now connect
				gpsData.connect(mAppContext);
			}

			// The refresh runs whether or not connect was called.
			amab.refreshDeviceStatus();
			amab.refreshViews();
		}
	}
	


}
