package com.bratania.device.activity.tps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.devconnectors.TpsConnector;
import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.device.data.ts.TpsConnectionType;

/**
 * Screen that connects the total station: its type, the link, and the Bluetooth name of the paired
 * instrument or the COM port. Connect stores them (AppConfigHolder, with the address of the paired
 * device of that name, which the link opens) and connects the total station with them (TpsConnector).
 */
public class TPSDeviceConnectActivity extends GeoBaseActivityNoIMUPopups {
	private Spinner mType;
	private Spinner mConnection;
	private EditText mName;
	private EditText mPort;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_device_connect);
		AppConfigHolder config = AppConfigHolder.getInstance();
		mType = findViewById(R.id.spinner_tps_type);
		mConnection = findViewById(R.id.spinner_tps_connection);
		mName = findViewById(R.id.edittext_tps_bt_name);
		mPort = findViewById(R.id.edittext_tps_com_port);
		mType.setSelection(config.getTpsDeviceType().ordinal());
		mConnection.setSelection(config.getConnectionType().ordinal());
		mName.setText(config.getBluetoothName());
		mPort.setText(config.getComPort());
		setOnClickListenerToThis(R.id.button_start, R.id.button_cancel);
	}

	@Override
	@SuppressWarnings("MissingPermission")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_start: {
			AppConfigHolder config = AppConfigHolder.getInstance();
			String name = mName.getText().toString().trim();
			String address = "";
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null)
				for (BluetoothDevice device : adapter.getBondedDevices())
					if (name.equals(device.getName()))
						address = device.getAddress();
			config.setTpsDeviceType(TPSDeviceType.values()[mType.getSelectedItemPosition()]);
			config.setConnectionType(TpsConnectionType.values()[mConnection.getSelectedItemPosition()]);
			config.setBluetoothName(name);
			config.setBluetoothAddress(address);
			config.setComPort(mPort.getText().toString().trim(), config.getBaudRate());
			// TpsConnector connects a type without the on-board service only with direct connect on
			config.setDirectConnectEnabled(true);
			config.save();
			AppMainActivityBase main = AppContext.getMainActivity();
			if (main != null)
				new TpsConnector(main).connectTps();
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
