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
import java.util.List;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpsfwdbt_device_connect);
		mDevice = findViewById(R.id.spinner_gpsfwd_device);
		mAutoConnect = findViewById(R.id.checkbox_gpsfwd_autoconnect);
		GpsFwdBtManager stored = GpsFwdBtManager.getInstance();
		listPairedDevices(mDevice, mDevices, stored.getRemoteName(), stored.getRemoteAddress());
		mAutoConnect.setChecked(stored.isAutoConnect());
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	/**
	 * Lists the devices paired with this device in spinner (devices gets each row's device) with the
	 * stored one selected; the stored one (none, or no longer paired) stays first otherwise, as null.
	 */
	@SuppressWarnings("MissingPermission")
	public static void listPairedDevices(Spinner spinner, List<BluetoothDevice> devices, String storedName, String storedAddress) {
		ArrayList<String> names = new ArrayList<>();
		int selected = -1;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (adapter != null)
				for (BluetoothDevice device : adapter.getBondedDevices()) {
					devices.add(device);
					names.add(device.getName() != null ? device.getName() : device.getAddress());
					if (device.getAddress().equals(storedAddress))
						selected = names.size() - 1;
				}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (selected < 0) { // the stored target (none, or no longer paired) stays first, so that only a picked device replaces it
			names.add(0, storedName);
			devices.add(0, null);
			selected = 0;
		}
		spinner.setAdapter(new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
		spinner.setSelection(selected);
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
