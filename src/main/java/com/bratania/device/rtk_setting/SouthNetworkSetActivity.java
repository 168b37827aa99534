package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsCommandQueue;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.geoparse.DataLinkSource;
import com.bratania.device.geoparse.ConnectParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Network data link screen of South receivers: the NTRIP caster, login and mount point. The
 * mount point is typed or picked from the caster's source table, which the receiver fetches.
 * OK makes the receiver's network link use them.
 */
public class SouthNetworkSetActivity extends GeoBaseActivityNoIMUPopups {
	/** Mount points of the last source table received; empty until one came. */
	private String[] mMountPointList = new String[0];
	/** The lines of the source table being received, from its first line on; null when none is. */
	private StringBuilder mSourceTable;

	public static String[] getMountPointList(SouthNetworkSetActivity activity) {
		return activity.mMountPointList;
	}

	/**
	 * Takes the caster's source table as the receiver answered it: each "STR;" line names a mount
	 * point. Shows the list to pick from, or says that the caster gave none.
	 */
	public final void onSourceTable(String sourceTable) {
		ArrayList<String> names = new ArrayList<>();
		for (String line : sourceTable.split("\r?\n")) {
			String[] fields = line.split(";");
			if (fields.length > 1 && fields[0].trim().equals("STR") && !fields[1].isEmpty())
				names.add(fields[1]);
		}
		mMountPointList = names.toArray(new String[0]);
		if (mMountPointList.length > 0)
			showMountPoints();
		else
			new AlertDialog.Builder(this).setTitle(R.string.rtkvendor_mount_points)
					.setMessage(R.string.southe2e_caster_no_mount_points).setPositiveButton(R.string.button_ok, null).show();
	}

	/**
	 * Lines that the receiver passes on: those from "SOURCETABLE" to "ENDSOURCETABLE" are the
	 * caster's source table, which goes to onSourceTable once complete.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GpsEvent event) {
		super.onEventMainThread(event);
		String line = event.getMessage();
		if (line.startsWith("SOURCETABLE"))
			mSourceTable = new StringBuilder();
		if (mSourceTable == null)
			return;
		mSourceTable.append(line).append("\r\n");
		if (line.startsWith("ENDSOURCETABLE")) {
			String table = mSourceTable.toString();
			mSourceTable = null;
			onSourceTable(table);
		}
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
			readCaster(DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip);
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

	/**
	 * Asks the receiver for the source table of the caster typed here (its network module fetches
	 * it); the lines it passes on go to onSourceTable.
	 */
	private void requestSourceTable() {
		ConnectParam caster = new ConnectParam();
		readCaster(caster);
		GpsDeviceData link = GpsDeviceData.getInstance();
		GpsCommandQueue.getInstance().enqueue(DeviceCommandBase.getInstance().getNoCommands(link.getReceiver(),
				link.getConnectionType(), caster, DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.APN));
	}

	/** Puts the caster, login and mount point typed here into ntrip. */
	private void readCaster(ConnectParam ntrip) {
		ntrip.TCPPar.StrIP = getTextViewString(R.id.edittext_IP).trim();
		ntrip.TCPPar.Port = androidx.appcompat.app.ProgramHelpers.parseInt(0, getTextViewString(R.id.edittext_Port));
		ntrip.AccountPar.StrUser = getTextViewString(R.id.edittext_User);
		ntrip.AccountPar.StrPassword = getTextViewString(R.id.edittext_Password);
		ntrip.StrMountPoint = getTextViewString(R.id.edittext_MountPoint).trim();
	}

	/** Sends the network data link to the receiver. */
	private void sendNetwork() {
		GpsDeviceData link = GpsDeviceData.getInstance();
		GpsCommandQueue.getInstance().enqueue(DeviceCommandBase.getInstance().buildDatalinkCommands(link.getReceiver(),
				link.getConnectionType(), DeviceSettings.getInstance().mDeviceWorkMode.DataLink, true, false, false));
	}
}
