package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.DataLinkSource;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.WorkMode;

import java.util.Arrays;

/**
 * Rover settings screen of the GEO receivers: the antenna height, whether corrections are used and
 * over which data link. OK (after a confirmation) sets the receiver to rover; Save keeps the
 * receiver's configuration under a name.
 */
public class RoverSetActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemSelectedListener {

	/** Data link sources of the data link lists of the mode screens, in list order. */
	static final DataLinkSource[] DATALINK_SOURCES = { DataLinkSource.DeviceInternalNetwork_1, DataLinkSource.UHFRadio_2,
			DataLinkSource.ExternalSerialPort_3, DataLinkSource.SentByFieldControllerApp_4 };

	EditText_new et_MeasureHeight;
	EditText_new et_AntennaHeight;
	private Spinner mSpinnerMeasureType;
	private Spinner mSpinnerDataLink;
	private CompoundButton mSwitchDifferential;

	/** The antenna as edited here; it becomes the receiver's on OK. */
	private final AntennaConfig mAntenna = new AntennaConfig();

	public static AntennaConfig getAntenna(RoverSetActivity activity) {
		return activity.mAntenna;
	}

	/** Names of DATALINK_SOURCES. */
	static String[] dataLinkNames(Context context) {
		return new String[] { context.getString(R.string.rtkgeo_datalink_network), context.getString(R.string.rtkgeo_datalink_uhf),
				context.getString(R.string.rtkgeo_datalink_external), context.getString(R.string.rtkgeo_datalink_app) };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rover_set);

		et_MeasureHeight = findViewById(R.id.edittext_measure_height);
		et_AntennaHeight = findViewById(R.id.edittext_antenna_height);
		mSpinnerMeasureType = findViewById(R.id.spinner_measure_type);
		mSpinnerDataLink = findViewById(R.id.spinner_datalink);
		mSwitchDifferential = findViewById(R.id.switch_differential);

		AntennaConfig current = AntennaConfig.getInstance();
		mAntenna.setMeasureMode(current.getMeasureMode());
		mAntenna.setMeasuredHeight(current.getMeasuredHeight());
		mSpinnerMeasureType.setAdapter(new RoverSetItemAdapter(this, this, mAntenna.getModeNames()));
		mSpinnerMeasureType.setSelection(mAntenna.getModeIndex());
		mSpinnerMeasureType.setOnItemSelectedListener(this);
		et_MeasureHeight.setText(UnitUtils.formatWithOptions(mAntenna.getMeasuredHeight(), 3, false));
		et_AntennaHeight.setText(UnitUtils.formatWithOptions(mAntenna.getAntennaHeight(), 3, false));
		et_MeasureHeight.addTextChangedListener(new MeasureHeightTextWatcher(this));

		DataLinkSource source = DeviceSettings.getInstance().mDeviceWorkMode.getSource();
		mSpinnerDataLink.setAdapter(new RoverSetSpinnerAdapter(this, this, dataLinkNames(this)));
		mSpinnerDataLink.setSelection(Math.max(0, Arrays.asList(DATALINK_SOURCES).indexOf(source)));
		mSwitchDifferential.setChecked(source != DataLinkSource.None_0);
		setDifferentialEnabled(mSwitchDifferential.isChecked());
		mSwitchDifferential.setOnCheckedChangeListener(new RoverSetCheckedChangeListener(this));

		setOnClickListenerToThis(R.id.button_ok, R.id.button_save, R.id.button_cancel);
	}

	/** With corrections on, the data link can be chosen. */
	public final void setDifferentialEnabled(boolean enabled) {
		mSpinnerDataLink.setEnabled(enabled);
	}

	/** Sets the receiver to rover with the values shown and sends them to the receiver. */
	public final void applySettings() {
		DeviceWorkModeSettings workMode = DeviceSettings.getInstance().mDeviceWorkMode;
		workMode.Mode = WorkMode.Rover_2;
		workMode.setSource(mSwitchDifferential.isChecked()
				? DATALINK_SOURCES[mSpinnerDataLink.getSelectedItemPosition()] : DataLinkSource.None_0);
		ConfigManager2.getInstance().saveAntenna(mAntenna);
		sendRoverSettings();
	}

	/**
	 * Sends the rover work mode (data link source, antenna height) to the receiver; once the
	 * receiver took it, it is saved and the screen says so.
	 */
	private void sendRoverSettings() {
		WorkModeSender.sendWorkMode(this, () -> new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_prompt)
				.setMessage(R.string.rtkgeo_rover_set_done)
				.setPositiveButton(R.string.button_ok, new RoverFinishClickListener(this))
				.show());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_prompt)
					.setMessage(R.string.rtkgeo_rover_set_confirm)
					.setPositiveButton(R.string.button_ok, new RoverSetDialogListener(this))
					.setNegativeButton(R.string.button_cancel, new RoverNoOpClickListener(this))
					.show();
			break;
		case R.id.button_save: {
			EditText name = new EditText(this);
			new AlertDialog.Builder(this)
					.setTitle(R.string.rtkgeo_config_name)
					.setView(name)
					.setPositiveButton(R.string.button_ok, new RoverSetSaveConfigListener(this, name))
					.setNegativeButton(R.string.button_cancel, new RoverDialogDismissListener(this))
					.show();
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

	/** A measure type chosen: the antenna height follows from it. */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mAntenna.setMeasureMode(AntennaType.fromInt(mAntenna.getDisplayIndexList().get(position)));
		et_AntennaHeight.setText(UnitUtils.formatWithOptions(mAntenna.getAntennaHeight(), 3, false));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
