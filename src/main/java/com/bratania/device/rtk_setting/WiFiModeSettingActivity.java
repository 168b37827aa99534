package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceCommandBase;

/**
 * Screen that sets the receiver's Wi-Fi mode: access point (MASTER), or client of another network
 * (CLIENT, CLIENTAP), whose name and password are then asked for.
 */
public class WiFiModeSettingActivity extends GeoBaseActivityNoIMUPopups {

	private static final String[] WIFI_MODES = { "MASTER", "CLIENTAP", "CLIENT" };

	private String mWifiMode = "MASTER";
	private View mClientSettingView;

	public static void setWifiMode(WiFiModeSettingActivity activity, String mode) {
		activity.mWifiMode = mode;
	}

	public static View getClientSettingView(WiFiModeSettingActivity activity) {
		return activity.mClientSettingView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_mode_setting);
		mClientSettingView = findViewById(R.id.linearlayout_client_setting);
		GeoDropDownSpinner spinner = findViewById(R.id.spinner_wifi_mode);
		for (String mode : WIFI_MODES)
			spinner.addItem(mode, mode);
		spinner.selectItem(mWifiMode);
		mClientSettingView.setVisibility(View.INVISIBLE);
		spinner.setOnItemSelectListener(new WiFiModeSelectListener(this));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	/**
	 * Sends the Wi-Fi mode (and, for a client, the network name and password) to the receiver;
	 * the screen closes once the receiver took it.
	 */
	private void sendWifiSettings(String mode, String ssid, String password) {
		WorkModeSender.send(this, DeviceCommandBase.getInstance().buildWifiCommands(WorkModeSender.receiver(),
				WorkModeSender.connection(), true, ssid, password, mode), false, this::finish);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			sendWifiSettings(mWifiMode, getTextViewString(R.id.edittext_ssid), getTextViewString(R.id.edittext_wifi_password));
			break;
		case R.id.button_cancel:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
