/*
 * Keeps the operator list of OperatorManager on screen and edits it through dialogs.
 * refreshListView rebuilds the rows as "ISO3: operator (name)" in getAll order, and onItemClick
 * looks up the tapped row with get(position), so both rely on the same order. Add and a row tap
 * each inflate a fresh dialog layout with its own country spinner; the row tap also stores
 * mSelectedPosition and fills the fields from the operator. The OK listeners receive this
 * activity, and updateOperators writes the list to APNConfigOTHER.dat in the config folder.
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

import settings.AppSettings;
import settings.FolderType;

/**
 * The mobile network operators (APN name, user, password) offered by the network screens: Add
 * enters a new one, tapping one edits it.
 */
public class OperatorManageActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemClickListener {

	/**
	 * Shared by every dialog: its names fill the country spinner, and indexOf maps an operator's
	 * country to a spinner position.
	 */
	private final CountryList mCountryList = new CountryList();
	private ArrayAdapter<String> mAdapter;
	/**
	 * Holds -1 until a row is tapped. Add does not reset it, so it keeps the last tapped row.
	 */
	private int mSelectedPosition = -1;

	public static CountryList getCountryList(OperatorManageActivity activity) {
		return activity.mCountryList;
	}

	/** Saves the operator list. */
	public static void updateOperators(OperatorManageActivity activity) {
		OperatorManager.getInstance().saveOperators(AppSettings.getInstance().getFilePath(FolderType.Folder_Config, "APNConfigOTHER.dat"));
	}

	public final int getSelectedPosition() {
		return mSelectedPosition;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operator_manage);
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		ListView list = findViewById(R.id.listview_operator);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		setOnClickListenerToThis(R.id.button_add, R.id.button_back);
		// This runs after mAdapter is set, which refreshListView needs.
		refreshListView();
	}

	/** Shows the saved operators. */
	public final void refreshListView() {
		// Cleared first, so a refresh does not repeat rows.
		mAdapter.clear();
		for (OperatorManager.Operator op : OperatorManager.getInstance().getAll())
			mAdapter.add(op.strCountryISO3 + ": " + op.strOperator + " (" + op.strName + ")");
	}

	/** The dialog's fields, with the country list. */
	private View inflateDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.layout_dialog_operator, null);
		Spinner country = layout.findViewById(R.id.layout_dialog_operator_spinner_country);
		country.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mCountryList.getNames()));
		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_add: {
			View layout = inflateDialog();
			new AlertDialog.Builder(this)
					.setTitle(R.string.rtkgeo_operator_add)
					.setView(layout)
					.setPositiveButton(R.string.button_ok, new AddOperatorClickListener(this, layout))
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
		OperatorManager.Operator item = OperatorManager.getInstance().get(position);
		View layout = inflateDialog();
		((Spinner) layout.findViewById(R.id.layout_dialog_operator_spinner_country)).setSelection(mCountryList.indexOf(item.strCountry));
		TextView textOperator = layout.findViewById(R.id.layout_dialog_add_operator_item_edit_operator);
		TextView textName = layout.findViewById(R.id.layout_dialog_add_operator_item_edit_name);
		TextView textUser = layout.findViewById(R.id.layout_dialog_add_operator_item_edit_user);
		TextView textPassword = layout.findViewById(R.id.layout_dialog_add_operator_item_edit_password);
		textOperator.setText(item.strOperator);
		textName.setText(item.strName);
		textUser.setText(item.strUser);
		textPassword.setText(item.strPassword);
		// The edit listener gets the operator and the text views, so it reads the values as edited
		// when OK is pressed.
		new AlertDialog.Builder(this)
				.setTitle(R.string.rtkgeo_operator_edit)
				.setView(layout)
				.setPositiveButton(R.string.button_ok,
						new EditOperatorClickListener(this, layout, item, textOperator, textName, textUser, textPassword))
				.setNegativeButton(R.string.button_cancel, null)
				.show();
	}
}
