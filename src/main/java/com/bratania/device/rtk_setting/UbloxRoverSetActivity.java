/*
 * Screen that edits the rover settings of a u-blox receiver: the antenna's measure type and
 * heights, plus whether raw data is recorded, under which point name and at which interval.
 * onCreate fills the fields from the antenna given by VendorScreens.antennaCopy() and from the
 * live RoverModeSettings. OK writes the fields back into those live settings and sets the work
 * mode to Rover_2, which also stores them. Reset asks for confirmation and then restores the
 * defaults. Cancel closes the screen without writing anything.
 */
package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.RoverModeSettings;
import com.bratania.device.geoparse.WorkMode;

/**
 * Rover settings screen of u-blox receivers: the antenna and the raw data record (point name,
 * interval). OK makes the receiver a rover with them; Reset puts the rover settings back to
 * their defaults.
 */
public class UbloxRoverSetActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemSelectedListener {
	/** The antenna being edited; the receiver's antenna is set from it on OK. */
	AntennaConfig temAntenna;
	EditText_new et_MeasureHeight;
	EditText et_AntennaHeight;
	private CheckBox mRecord;
	private EditText mPointName;
	private Spinner mIntervalSpinner;

	/** Reset confirmed: the rover settings go back to their defaults and are stored. */
	public final void onDialogConfirmed() {
		// A fresh RoverModeSettings holds the defaults. It is saved before showRoverSettings, so
		// the stored values match what the screen shows.
		DeviceSettings.getInstance().mDeviceWorkMode.RoverMode = new RoverModeSettings();
		RtkSettings.save();
		showRoverSettings();
	}

	/**
	 * Needs mRecord, mPointName and mIntervalSpinner to be assigned first, so onCreate calls it
	 * only after finding them.
	 */
	private void showRoverSettings() {
		RoverModeSettings rover = DeviceSettings.getInstance().mDeviceWorkMode.RoverMode;
		mRecord.setChecked(rover.RecordRaw);
		mPointName.setText(rover.strRecordPointName);
		// The stored rate is in milliseconds: 5000 maps to position 2 (5 s), and a value not in
		// the list falls back to position 0.
		mIntervalSpinner.setSelection(VendorScreens.intervalIndex(rover.NSampleRate));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ublox_rover_set);
		temAntenna = VendorScreens.antennaCopy();
		et_MeasureHeight = findViewById(R.id.edittext_measure_height);
		et_AntennaHeight = findViewById(R.id.edittext_antenna_height);
		et_MeasureHeight.setText(UnitUtils.formatWithOptions(temAntenna.getMeasuredHeight(), 3, false));
		et_AntennaHeight.setText(UnitUtils.formatWithOptions(temAntenna.getAntennaHeight(), 3, false));
		// The watcher is added after the initial setText calls, so filling in the fields does not
		// trigger it.
		et_MeasureHeight.addTextChangedListener(new UbloxMeasureHeightWatcher(this));

		Spinner measureType = findViewById(R.id.spinner_measure_type);
		measureType.setAdapter(new UbloxDropdownAdapter(this, this, VendorScreens.measureTypeNames()));
		measureType.setSelection(VendorScreens.measureTypeIndex(temAntenna.getMeasureMode()), false);
		measureType.setOnItemSelectedListener(this);
		mIntervalSpinner = findViewById(R.id.spinner_interval);
		mIntervalSpinner.setAdapter(new UbloxSpinnerAdapter(this, this, VendorScreens.intervalNames(this)));
		mPointName = findViewById(R.id.edittext_point_name);
		mRecord = findViewById(R.id.checkbox_record);
		mRecord.setOnCheckedChangeListener(new UbloxRecordCheckListener(this));
		// Runs after all three record widgets are found.
		showRoverSettings();
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel, R.id.button_reset);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		temAntenna.setMeasureMode(VendorScreens.measureType(position));
		// Setting the same text again makes the watcher work out the height for the new measure
		// type.
		VendorScreens.rerunWatchers(et_MeasureHeight);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			VendorScreens.applyAntenna(temAntenna);
			// These are the live settings, not a copy.
			RoverModeSettings rover = DeviceSettings.getInstance().mDeviceWorkMode.RoverMode;
			rover.RecordRaw = mRecord.isChecked();
			rover.strRecordPointName = mPointName.getText().toString().trim();
			// The position is turned into seconds, then multiplied by 1000: position 3 gives 10 s,
			// so 10000.
			rover.NSampleRate = VendorScreens.intervalMillis(mIntervalSpinner);
			// Must come after the rover fields are written, because setMode saves the whole work
			// mode, including them.
			VendorScreens.setMode(WorkMode.Rover_2);
			finish();
			break;
		case R.id.button_reset:
			new AlertDialog.Builder(this).setMessage(R.string.rtkvendor_reset_rover_query)
					.setPositiveButton(R.string.button_ok, new UbloxResetClickListener(this))
					.setNegativeButton(R.string.button_cancel, new DismissClickListener(this)).show();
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
