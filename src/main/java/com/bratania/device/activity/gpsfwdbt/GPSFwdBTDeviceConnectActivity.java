package com.bratania.device.activity.gpsfwdbt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsForwardConfig;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsFwdBtManager;

import java.util.ArrayList;

/**
 * Screen that sets the Bluetooth device the GPS position is forwarded to: one of the devices
 * paired with this device, and whether to connect to it when the GPS is connected. OK stores them
 * (GpsForwardConfig), where the CubeSP main screen reads them on connecting the GPS.
 */
public class GPSFwdBTDeviceConnectActivity extends GeoBaseActivityNoIMUPopups {
	private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
	private Spinner mDevice;
	private CheckBox mAutoConnect;

	@Override
	@SuppressWarnings("MissingPermission")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpsfwdbt_device_connect);
		mDevice = findViewById(R.id.spinner_gpsfwd_device);
		mAutoConnect = findViewById(R.id.checkbox_gpsfwd_autoconnect);
		GpsFwdBtManager stored = GpsFwdBtManager.getInstance();
		ArrayList<String> names = new ArrayList<>();
		int selected = -1;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (adapter != null)
				for (BluetoothDevice device : adapter.getBondedDevices()) {
					mDevices.add(device);
					names.add(device.getName() != null ? device.getName() : device.getAddress());
					if (device.getAddress().equals(stored.getRemoteAddress()))
						selected = names.size() - 1;
				}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (selected < 0) { // the stored target (none, or no longer paired) stays first, so that only a picked device replaces it
			names.add(0, stored.getRemoteName());
			mDevices.add(0, null);
			selected = 0;
		}
		mDevice.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
		mDevice.setSelection(selected);
		mAutoConnect.setChecked(stored.isAutoConnect());
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok: {
			if (getIntent().getBooleanExtra("READONLY", false)) { // the CubeSP service menu without its password
				makeTextString(R.string.msg_cannotdo_readonlyaccess, false);
				return;
			}
			int pos = mDevice.getSelectedItemPosition();
			if (pos >= 0 && pos < mDevices.size() && mDevices.get(pos) != null) {
				GpsForwardConfig config = GpsForwardConfig.getInstance();
				config.setRemote(mDevice.getSelectedItem().toString(), mDevices.get(pos).getAddress(), mAutoConnect.isChecked());
				config.save();
			}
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
