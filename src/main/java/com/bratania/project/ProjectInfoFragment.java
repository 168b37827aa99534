/*
 * Builds the first page of the creation wizard in code: a vertical list of labelled single-line
 * fields, a GIS check box and a settings-set spinner, wrapped in a scroll view. Each widget is
 * kept in a public field so the wizard can read it later. Initial values come from the wizard's
 * ProjectParams.
 */
package com.bratania.project;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bratania.base.AppConfig;
import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;

/**
 * Page one of the project creation wizard: name, operator, instrument, notes, creation date, GIS
 * switch and settings set. The fields start from the wizard's ProjectParams; the wizard reads them
 * back when Create is tapped.
 */
public final class ProjectInfoFragment extends PageFragment {
	public EditText_new ed_PrjName;
	public EditText_new ed_OperatorName;
	public EditText_new ed_InstrumentType;
	public EditText_new ed_Notes;
	public EditText_new ed_CreationDate;
	public CompoundButton toggle_enableGIS;
	public GeoDropDownSpinner spn_CfgSet;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context ctx = inflater.getContext();
		// May be null; every field then starts empty and the GIS box unchecked.
		final ProjectParams params = getProjectParams();

		LinearLayout page = new LinearLayout(ctx);
		page.setOrientation(LinearLayout.VERTICAL);

		// Field order here is the order the labels and fields appear on the page.
		ed_PrjName = addField(page, R.string.label_project_name, params == null ? "" : params.projectName);
		ed_OperatorName = addField(page, R.string.label_operator, params == null ? "" : params.operatorName);
		ed_InstrumentType = addField(page, R.string.label_instrument, params == null ? "" : params.instrumentName);
		ed_Notes = addField(page, R.string.label_notes, params == null ? "" : params.notes);
		ed_CreationDate = addField(page, R.string.label_creation_date, params == null ? "" : params.creationDate);

		CheckBox gis = new CheckBox(ctx);
		gis.setText(R.string.label_enable_gis);
		// The stored choice is shown even when the box is disabled below.
		gis.setChecked(params != null && params.flgEnableGIS);
		// GIS can only be switched on where the program has it.
		gis.setEnabled(AppConfig.isGisEnabled());
		toggle_enableGIS = gis;
		page.addView(gis);

		addLabel(page, R.string.label_settings_set);
		spn_CfgSet = new GeoDropDownSpinner(ctx);
		String cfgSetUID = params == null ? "" : params.cfgSetUID;
		// The spinner holds one item only: the stored UID as its value, shown as the default-set
		// label when the UID is empty, so "" stands for the default set.
		spn_CfgSet.addItem(cfgSetUID.isEmpty() ? getString(R.string.label_default_settings_set) : cfgSetUID, cfgSetUID);
		spn_CfgSet.setSelectedIndex(0);
		page.addView(spn_CfgSet);

		ScrollView scroll = new ScrollView(ctx);
		scroll.addView(page);
		return scroll;
	}

	/**
	 * Adds the label, then its field, so each field sits under its own caption; a null value shows
	 * as empty text.
	 */
	private EditText_new addField(LinearLayout page, int labelRes, String value) {
		addLabel(page, labelRes);
		EditText_new ed = new EditText_new(page.getContext());
		ed.setSingleLine(true);
		ed.setText(value == null ? "" : value);
		page.addView(ed);
		return ed;
	}
}
