/*
 * Builds the GNSS connection form from the stored AppConfig2 values and, on Connect, writes the
 * form back and starts the receiver link. The receiver and connection-type spinners map to
 * GnssReceiver and ConnectionType by ordinal in both directions. The Bluetooth spinner and
 * mDevices are filled together, so a spinner row index picks the matching device. Cancel only
 * closes the screen.
 */
package com.bratania.device.activity.gps;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.devconnectors.GnssConnector;
import com.bratania.cube.v6.R;
import com.bratania.device.activity.gpsfwdbt.GPSFwdBTDeviceConnectActivity;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.stxgnsscore.GnssReceiver;

import java.util.ArrayList;

import util.StringUtils;

/**
 * Screen that connects the GNSS receiver: the receiver, its connection type and what that link
 * needs (a paired Bluetooth device, the Wi-Fi address "host:port", the COM port and baud rate). It
 * opens with the stored values; Connect stores them (AppConfig2) and opens the link with them
 * (GnssConnector).
 */
public class GPSDeviceConnectActivity extends GeoBaseActivityNoIMUPopups {
	/**
	 * Kept in step with the mDevice rows: entry i is the device of row i, or null for the
	 * placeholder row that holds the stored name when the stored device is not among the paired
	 * ones.
	 */
	private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
	private Spinner mReceiver;
	private Spinner mConnection;
	private Spinner mDevice;
	private EditText mWifiAddress;
	private EditText mComPort;
	private EditText mBaudRate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_device_connect);
		AppConfig2 config = AppConfig2.getInstance();
		mReceiver = findViewById(R.id.spinner_gnss_receiver);
		mConnection = findViewById(R.id.spinner_gnss_connection);
		mDevice = findViewById(R.id.spinner_gnss_bt_device);
		mWifiAddress = findViewById(R.id.edittext_gnss_wifi_address);
		mComPort = findViewById(R.id.edittext_gnss_com_port);
		mBaudRate = findViewById(R.id.edittext_gnss_baud_rate);
		// Row index equals the enum ordinal, so the layout must list receivers and connection
		// types in enum order; onClick maps the selection back with values()[position].
		mReceiver.setSelection(config.getGnssReceiver().ordinal());
		mConnection.setSelection(config.getConnectionType().ordinal());
		// Selects the row of the stored address, or adds the stored name as a first placeholder
		// row with a null device.
		GPSFwdBTDeviceConnectActivity.listPairedDevices(mDevice, mDevices, config.getBluetoothName(), config.getBluetoothAddress());
		mWifiAddress.setText(config.getWifiAddress());
		mComPort.setText(config.getComPort());
		mBaudRate.setText(String.valueOf(config.getBaudRate()));
		setOnClickListenerToThis(R.id.button_start, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_start: {
			AppConfig2 config = AppConfig2.getInstance();
			config.setReceiver(GnssReceiver.values()[mReceiver.getSelectedItemPosition()],
					ConnectionType.values()[mConnection.getSelectedItemPosition()], mWifiAddress.getText().toString().trim());
			// A null device means the placeholder row is selected, so the stored Bluetooth name
			// and address stay as they are; only a picked paired device replaces them.
			BluetoothDevice device = mDevices.get(mDevice.getSelectedItemPosition());
			if (device != null) {
				config.setBluetoothAddress(device.getAddress());
				config.setBluetoothName(mDevice.getSelectedItem().toString());
			}
			// The stored baud rate is passed as the fallback for the text field.
			config.setComPort(mComPort.getText().toString().trim(), StringUtils.parseIntOrDefault(mBaudRate, config.getBaudRate()));
			// Saved before the connection starts. Without a main activity the settings are kept
			// but nothing connects, and the screen closes in either case.
			config.save();
			AppMainActivityBase main = AppContext.getMainActivity();
			if (main != null)
				new GnssConnector(main).connectGnss();
			finish();
			break;
		}
		case R.id.button_cancel:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
