/*
 * Lists the saved CORS servers of one type from ServerIpList and edits them through dialogs. The
 * type comes from the intent's ELEMENTTYPE extra, and is NTRIP if that extra is missing.
 * refreshList shows rows as "ISO3: name ip:port" from getItems(type). A row tap fetches its server
 * with getItemAt(position), stores mSelectedPosition and fills a fresh dialog; Add opens an empty
 * one. The OK listeners receive this activity, and onListChanged saves the list to the config path
 * of the type shown.
 */
package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

/**
 * The CORS servers of one type (the intent's "ELEMENTTYPE": NTRIP or TCPIP) offered by the
 * network screens: Add enters a new one, tapping one edits it.
 */
public class ServerIPManageActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemClickListener {

	/**
	 * Shared by every dialog: its names fill the country spinner, and indexOf maps a server's
	 * country to a position.
	 */
	private final CountryList mCountryCodes = new CountryList();
	private String mServerType = ServerIpList.ServerIpItem.typeNTRIP;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Holds -1 until a row is tapped; after that it holds the last tapped row.
	 */
	private int mSelectedPosition = -1;

	public static String getServerType(ServerIPManageActivity activity) {
		return activity.mServerType;
	}

	public static CountryList getCountryCodes(ServerIPManageActivity activity) {
		return activity.mCountryCodes;
	}

	/** Saves the server list of the type shown. */
	public static void onListChanged(ServerIPManageActivity activity) {
		ServerIpList.getInstance().saveToFile(ServerIpList.getConfigPath(activity.mServerType));
	}

	public final int getSelectedPosition() {
		return mSelectedPosition;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_ip_manage);
		// A missing extra keeps the NTRIP default; any other string is used as the type unchanged.
		String type = getIntent().getStringExtra("ELEMENTTYPE");
		if (type != null)
			mServerType = type;
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		ListView list = findViewById(R.id.listview_server);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		setOnClickListenerToThis(R.id.button_add, R.id.button_back);
		// This runs after mAdapter is set, which refreshList needs.
		refreshList();
	}

	/** Shows the saved servers of the type. */
	public final void refreshList() {
		// Cleared first, so a refresh does not repeat rows.
		mAdapter.clear();
		for (ServerIpList.ServerIpItem item : ServerIpList.getInstance().getItems(mServerType))
			mAdapter.add(item.strCountryISO3 + ": " + item.strName + " " + item.strIp + ":" + item.nPort);
	}

	/** The dialog's fields, with the country list. */
	private View inflateDialog() {
		// Each dialog gets a newly inflated layout, so fields from an earlier dialog never carry
		// over.
		View layout = LayoutInflater.from(this).inflate(R.layout.layout_dialog_server_ip, null);
		Spinner country = layout.findViewById(R.id.layout_dialog_server_ip_spinner_country);
		country.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mCountryCodes.getNames()));
		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_add: {
			View layout = inflateDialog();
			new AlertDialog.Builder(this)
					.setTitle(R.string.rtkgeo_server_add)
					.setView(layout)
					.setPositiveButton(R.string.button_ok, new AddServerClickListener(this, layout))
					.setNegativeButton(R.string.button_cancel, null)
					.show();
			break;
		}
		case R.id.button_back:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the dialog opens, so its OK listener can read it through
		// getSelectedPosition.
		mSelectedPosition = position;
		ServerIpList.ServerIpItem item = ServerIpList.getInstance().getItemAt(position);
		View layout = inflateDialog();
		((Spinner) layout.findViewById(R.id.layout_dialog_server_ip_spinner_country)).setSelection(mCountryCodes.indexOf(item.strCountry));
		TextView textName = layout.findViewById(R.id.layout_dialog_server_ip_edit_name);
		TextView textIp = layout.findViewById(R.id.layout_dialog_server_ip_edit_ip);
		TextView textPort = layout.findViewById(R.id.layout_dialog_server_ip_edit_port);
		textName.setText(item.strName);
		textIp.setText(item.strIp);
		// The int port is shown as decimal text.
		textPort.setText(String.valueOf(item.nPort));
		// The edit listener gets the server and the text views, so it reads the values as edited
		// on OK.
		new AlertDialog.Builder(this)
				.setTitle(R.string.rtkgeo_server_edit)
				.setView(layout)
				.setPositiveButton(R.string.button_ok, new EditServerClickListener(this, textIp, textPort, layout, item, textName))
				.setNegativeButton(R.string.button_cancel, null)
				.show();
	}
}
