package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.widget.GeoRadioGroup;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DataLinkParam;
import com.bratania.device.geoparse.ConnectionMode;
import com.bratania.device.geoparse.DataLinkSource;
import com.bratania.device.geoparse.DeviceWorkMode;

/**
 * Data link through this controller: the program gets the corrections from a CORS server (as an
 * NTRIP client or over TCP) and passes them to the receiver over Bluetooth. OK makes the server
 * settings the receiver's data link.
 */
public class Datalink_BlueTooth_Activity extends GeoBaseActivityNoIMUPopups {

	private GeoRadioGroup mRadioGroupMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datalink_bluetooth);
		mRadioGroupMode = findViewById(R.id.radiogroup_cors_mode);
		DataLinkParam network = DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network;
		boolean ntrip = network.ConnectionMode != ConnectionMode.Custom;
		mRadioGroupMode.check(ntrip ? R.id.radioButton_Ntrip : R.id.radioButton_Tcp);
		setVisibility(R.ViewIds.linearLayout_CorsAccount, ntrip ? View.VISIBLE : View.GONE);
		setVisibility(R.ViewIds.linearLayout_AccessPoint, ntrip ? View.VISIBLE : View.GONE);
		refreshPanel();
		mRadioGroupMode.setOnValueChangeListener(new DatalinkModeChangeListener(this));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	/** Fills the server fields with the stored server settings. */
	public final void refreshPanel() {
		DataLinkParam network = DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network;
		setTextViewText(R.id.edittext_IP, network.Ntrip.TCPPar.StrIP);
		setTextViewText(R.id.edittext_Port, String.valueOf(network.Ntrip.TCPPar.Port));
		setTextViewText(R.id.edittext_user, network.Ntrip.AccountPar.StrUser);
		setTextViewText(R.id.edittext_password, network.Ntrip.AccountPar.StrPassword);
		setTextViewText(R.id.edittext_mountpoint, network.Ntrip.StrMountPoint);
	}

	/**
	 * Sends the data link (corrections passed on by this controller over Bluetooth) to the
	 * receiver; once the receiver took it, it is saved and the screen closes.
	 */
	private void sendDatalinkSettings() {
		WorkModeSender.send(this, DeviceCommandBase.getInstance().buildBluetoothDatalinkCommands(WorkModeSender.receiver(), true), true,
				this::finish);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok: {
			DeviceWorkMode dataLink = DeviceSettings.getInstance().mDeviceWorkMode.DataLink;
			DataLinkParam network = dataLink.Network;
			network.ConnectionMode = "TCP".equals(mRadioGroupMode.getValue()) ? ConnectionMode.Custom : ConnectionMode.NTRIP;
			network.Ntrip.TCPPar.StrIP = getTextViewString(R.id.edittext_IP);
			network.Ntrip.TCPPar.Port = androidx.appcompat.app.ProgramHelpers.parseInt(0, getTextViewString(R.id.edittext_Port));
			network.Ntrip.AccountPar.StrUser = getTextViewString(R.id.edittext_user);
			network.Ntrip.AccountPar.StrPassword = getTextViewString(R.id.edittext_password);
			network.Ntrip.StrMountPoint = getTextViewString(R.id.edittext_mountpoint);
			dataLink.setSource(DataLinkSource.SentByFieldControllerApp_4);
			sendDatalinkSettings();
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
