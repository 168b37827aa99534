/*
 * Edits a copy of the antenna from VendorScreens.antennaCopy together with the rover's raw-record
 * settings, which are read from and written back to the shared RoverModeSettings. The
 * measured-height watcher and the measure-type spinner keep the antenna current; the record
 * checkbox, point name and interval are read only when updateHeight runs. OK opens a confirmation
 * whose positive button goes to UM980RoverSetDialogListener, Save opens a name prompt handled by
 * SaveConfigClickListener, and Cancel closes without applying anything.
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
 * Rover settings screen of UM980 receivers: the antenna and the raw data record (point name,
 * interval). OK asks, then makes the receiver a rover with them; Save writes the work mode in use
 * to a named configuration file.
 */
public class UM980RoverSetActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemSelectedListener {
	/** The antenna being edited; the receiver's antenna is set from it when applied. */
	private AntennaConfig mMeasureCalculator;
	EditText_new et_MeasureHeight;
	EditText et_AntennaHeight;
	private CheckBox mRecord;
	private EditText mPointName;
	private Spinner mIntervalSpinner;

	/**
	 * Static accessor to the private antenna being edited, for code outside this class.
	 */
	public static AntennaConfig getMeasureCalculator(UM980RoverSetActivity activity) {
		return activity.mMeasureCalculator;
	}

	/** Applies the edited antenna and raw record settings as the receiver's rover mode and closes. */
	public final void updateHeight() {
		// The antenna and rover fields are written first and setMode runs after them, so the
		// switch to Rover_2 happens with the new values already in place; finish comes last.
		VendorScreens.applyAntenna(mMeasureCalculator);
		RoverModeSettings rover = DeviceSettings.getInstance().mDeviceWorkMode.RoverMode;
		rover.RecordRaw = mRecord.isChecked();
		// Trimmed so leading or trailing spaces do not reach the stored point name; an empty box
		// stores an empty name.
		rover.strRecordPointName = mPointName.getText().toString().trim();
		rover.NSampleRate = VendorScreens.intervalMillis(mIntervalSpinner);
		VendorScreens.setMode(WorkMode.Rover_2);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_um980_rover_set);
		mMeasureCalculator = VendorScreens.antennaCopy();
		et_MeasureHeight = findViewById(R.id.edittext_measure_height);
		et_AntennaHeight = findViewById(R.id.edittext_antenna_height);
		et_MeasureHeight.setText(UnitUtils.formatWithOptions(mMeasureCalculator.getMeasuredHeight(), 3, false));
		et_AntennaHeight.setText(UnitUtils.formatWithOptions(mMeasureCalculator.getAntennaHeight(), 3, false));
		et_MeasureHeight.addTextChangedListener(new UM980MeasureHeightWatcher(this));

		Spinner measureType = findViewById(R.id.spinner_measure_type);
		measureType.setAdapter(new UM980RoverSetItemAdapter(this, this, VendorScreens.measureTypeNames()));
		measureType.setSelection(VendorScreens.measureTypeIndex(mMeasureCalculator.getMeasureMode()), false);
		measureType.setOnItemSelectedListener(this);
		RoverModeSettings rover = DeviceSettings.getInstance().mDeviceWorkMode.RoverMode;
		mIntervalSpinner = findViewById(R.id.spinner_interval);
		mIntervalSpinner.setAdapter(new UM980RoverSetSpinnerAdapter(this, this, VendorScreens.intervalNames(this)));
		mIntervalSpinner.setSelection(VendorScreens.intervalIndex(rover.NSampleRate), false);
		mPointName = findViewById(R.id.edittext_point_name);
		mPointName.setText(rover.strRecordPointName);
		mRecord = findViewById(R.id.checkbox_record);
		// Attached before setChecked, so the listener also runs for the stored state whenever that
		// differs from the box's initial state.
		mRecord.setOnCheckedChangeListener(new UM980RecordModeListener(this));
		mRecord.setChecked(rover.RecordRaw);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel, R.id.button_save_config);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mMeasureCalculator.setMeasureMode(VendorScreens.measureType(position));
		// The mode is set before the field's watchers rerun, so anything they compute sees the new
		// measure type.
		VendorScreens.rerunWatchers(et_MeasureHeight);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// Nothing is applied here; the rover settings change only if the dialog's positive
			// button is pressed.
			new AlertDialog.Builder(this).setMessage(R.string.rtkvendor_apply_rover_query)
					.setPositiveButton(R.string.button_ok, new UM980RoverSetDialogListener(this))
					.setNegativeButton(R.string.button_cancel, new DismissDialogClickListener(this)).show();
			break;
		case R.id.button_save_config:
			// The name field is built here and handed, together with this activity, to
			// SaveConfigClickListener.
			EditText name = new EditText(this);
			name.setHint(R.string.rtkvendor_config_name);
			new AlertDialog.Builder(this).setTitle(R.string.rtkvendor_save_config).setView(name)
					.setPositiveButton(R.string.button_save, new SaveConfigClickListener(this, name))
					.setNegativeButton(R.string.button_cancel, new DismissDialogClickListener(this)).show();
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
