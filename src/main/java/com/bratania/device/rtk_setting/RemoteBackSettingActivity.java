/*
 * Shows the live remote upload settings in five fields and writes them back on OK. Port and
 * interval are parsed first. Only when both parse are all fields copied into the live
 * remoteUpdate, upload enabled and the clear commands sent through WorkModeSender, which gets
 * finish to close the screen.
 */
package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.widget.EditText;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceInfo;

/**
 * Screen of the receiver's remote upload: the address, port, account, password and upload
 * interval that the receiver answered (PORTS.REMOTE.*, read into the work mode's remoteUpdate).
 * OK sends the edited values with the command set's remote upload commands (clearCommands).
 */
public class RemoteBackSettingActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_back_setting);
		// This is the live object, not a copy, so OK writes into DeviceSettings directly.
		final DeviceInfo remote = DeviceSettings.getInstance().mDeviceWorkMode.remoteUpdate;
		final EditText address = field(R.id.edittext_remote_address, remote.strIp);
		final EditText port = field(R.id.edittext_remote_port, String.valueOf(remote.nPort));
		final EditText account = field(R.id.edittext_remote_account, remote.strAccount);
		final EditText password = field(R.id.edittext_remote_password, remote.strPassword);
		final EditText interval = field(R.id.edittext_remote_interval, String.valueOf(remote.nInterval));
		findViewById(R.id.button_ok).setOnClickListener(v -> {
			final int nPort;
			final int nInterval;
			// Both numbers are parsed before any field is written. Empty text, non-digits or a
			// value outside the int range therefore make OK do nothing, with no message.
			try {
				nPort = Integer.parseInt(port.getText().toString());
				nInterval = Integer.parseInt(interval.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			remote.strIp = address.getText().toString();
			remote.nPort = nPort;
			remote.strAccount = account.getText().toString();
			remote.strPassword = password.getText().toString();
			remote.nInterval = nInterval;
			// OK always switches the upload on.
			remote.bEnable = true;
			WorkModeSender.send(this, DeviceCommandBase.getInstance().clearCommands(WorkModeSender.receiver(), remote), false,
					this::finish);
		});
	}

	/**
	 * Finds a field, sets its starting text and returns it for the OK listener.
	 */
	private EditText field(int id, String value) {
		EditText field = findViewById(id);
		field.setText(value);
		return field;
	}
}
