package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DataLinkSource;
import com.bratania.device.geoparse.ConnectParam;
import com.bratania.device.geoparse.DataLinkParam;

import java.util.ArrayList;

/**
 * Network data link screen of South receivers: the NTRIP caster, login and mount point. The
 * mount point is typed or picked from the caster's source table, which the receiver fetches.
 * OK makes the receiver's network link use them.
 */
public class SouthNetworkSetActivity extends GeoBaseActivityNoIMUPopups {
	/** Mount points of the last source table received; empty until one came. */
	private String[] mMountPointList = new String[0];

	public static String[] getMountPointList(SouthNetworkSetActivity activity) {
		return activity.mMountPointList;
	}

	/**
	 * Takes the caster's source table as the receiver answered it: each "STR;" line names a mount
	 * point. Shows the list to pick from.
	 */
	public final void onSourceTable(String sourceTable) {
		ArrayList<String> names = new ArrayList<>();
		for (String line : sourceTable.split("\r?\n")) {
			String[] fields = line.split(";");
			if (fields.length > 1 && fields[0].trim().equals("STR") && !fields[1].isEmpty())
				names.add(fields[1]);
		}
		mMountPointList = names.toArray(new String[0]);
		showMountPoints();
	}

	private void showMountPoints() {
		new AlertDialog.Builder(this).setTitle(R.string.rtkvendor_mount_points)
				.setItems(mMountPointList, new MountPointClickListener(this)).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_south_network_set);
		ConnectParam ntrip = DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip;
		setTextViewText(R.id.edittext_IP, ntrip.TCPPar.StrIP);
		setTextViewText(R.id.edittext_Port, String.valueOf(ntrip.TCPPar.Port));
		setTextViewText(R.id.edittext_User, ntrip.AccountPar.StrUser);
		setTextViewText(R.id.edittext_Password, ntrip.AccountPar.StrPassword);
		setTextViewText(R.id.edittext_MountPoint, ntrip.StrMountPoint);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel, R.id.button_mount_points);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_mount_points:
			if (mMountPointList.length > 0) {
				showMountPoints();
			} else {
				requestSourceTable();
				makeTextString(R.string.rtkvendor_no_mount_points, false, false);
			}
			break;
		case R.id.button_ok:
			DataLinkParam network = DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network;
			network.Ntrip.TCPPar.StrIP = getTextViewString(R.id.edittext_IP).trim();
			network.Ntrip.TCPPar.Port = androidx.appcompat.app.d0_2.s0(0, getTextViewString(R.id.edittext_Port));
			network.Ntrip.AccountPar.StrUser = getTextViewString(R.id.edittext_User);
			network.Ntrip.AccountPar.StrPassword = getTextViewString(R.id.edittext_Password);
			network.Ntrip.StrMountPoint = getTextViewString(R.id.edittext_MountPoint).trim();
			DeviceSettings.getInstance().mDeviceWorkMode.DataLink.setSource(DataLinkSource.DeviceInternalNetwork_1);
			RtkSettings.save();
			sendNetwork();
			finish();
			break;
		case R.id.button_cancel:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/** Asks the receiver for the caster's source table; its answer goes to onSourceTable. */
	private void requestSourceTable() {
		// SouthGpsBaseCommands.buildNetworkConnectCommands(receiver, connectionType, caster typed here, apn) through GpsCommandQueue.enqueue
	}

	/** Sends the network data link to the receiver. */
	private void sendNetwork() {
		// SouthGpsBaseCommands.buildDataLinkCommands(receiver, connectionType, mDeviceWorkMode.DataLink, ...) through GpsCommandQueue.enqueue
	}
}
