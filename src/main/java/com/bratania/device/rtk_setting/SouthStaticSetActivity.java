/*
 * Edits a StaticModeSettings obtained from VendorScreens.staticCopy. The measured-height field and
 * the measure-type spinner both end in onInputChanged, which parses the height, stores it and
 * shows the derived antenna height; the point name and interval are read only on OK. OK requires a
 * non-blank point name, then installs the edited object as the work mode's StaticMode, switches to
 * Static_0 and enqueues the static commands. Cancel leaves the shared settings untouched.
 */
package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsCommandQueue;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.StaticModeSettings;
import com.bratania.device.geoparse.WorkMode;

/**
 * Static settings screen of South receivers: point name, record interval and the antenna of the
 * static session. OK starts the static mode with them.
 */
public class SouthStaticSetActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemSelectedListener {
	/** The static settings being edited; they become the receiver's on OK. */
	private StaticModeSettings mStatic;
	private EditText_new mPointName;
	private EditText_new mMeasureHeight;
	private TextView mAntennaHeight;
	private Spinner mIntervalSpinner;

	/** Works out the antenna height from the measured height typed and shows it. */
	public final void onInputChanged() {
		// The measured value is set before getHeightValue is read, so the shown height reflects
		// the latest input under the current measure type.
		mStatic.Antenna.setMeasuredValue(UnitUtils.parseSpecialValue(mMeasureHeight.getTextStr()));
		mAntennaHeight.setText(UnitUtils.formatWithOptions(mStatic.Antenna.getHeightValue(), 3, false));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_south_static_set);
		mStatic = VendorScreens.staticCopy();
		mPointName = findViewById(R.id.edittext_point_name);
		mMeasureHeight = findViewById(R.id.edittext_measure_height);
		mAntennaHeight = findViewById(R.id.textview_antenna_height);
		mPointName.setText(mStatic.StrPointName);
		mMeasureHeight.setText(UnitUtils.formatWithOptions(mStatic.Antenna.getMeasureHeight(), 3, false));
		// Fills the antenna-height view from the text just set; the watcher is attached
		// afterwards, so these setText calls do not reach it.
		onInputChanged();
		mMeasureHeight.addTextChangedListener(new SouthStaticTextWatcher(this));

		Spinner measureType = findViewById(R.id.spinner_measure_type);
		measureType.setAdapter(new SouthStaticModeAdapter(this, this, VendorScreens.measureTypeNames()));
		measureType.setSelection(VendorScreens.measureTypeIndex(mStatic.Antenna.getHeightType()), false);
		measureType.setOnItemSelectedListener(this);
		mIntervalSpinner = findViewById(R.id.spinner_interval);
		mIntervalSpinner.setAdapter(new SouthStaticSpinnerAdapter(this, this, VendorScreens.intervalNames(this)));
		// Preselects the entry matching the stored sample rate; on OK the spinner's choice is
		// turned back into a rate through intervalMillis.
		mIntervalSpinner.setSelection(VendorScreens.intervalIndex(mStatic.NSampleRate), false);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The mode is set first and the height recomputed after, so the shown height uses the
		// newly chosen type.
		mStatic.Antenna.setMeasureMode(VendorScreens.measureType(position));
		onInputChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// A blank or whitespace-only name shows a prompt and breaks out without saving or
			// closing the screen.
			if (mPointName.getTextStr().trim().isEmpty()) {
				new AlertDialog.Builder(this).setMessage(R.string.toast_point_name_null)
						.setPositiveButton(R.string.button_ok, new SouthStaticDialogDismissListener(this)).show();
				break;
			}
			mStatic.StrPointName = mPointName.getTextStr().trim();
			mStatic.NSampleRate = VendorScreens.intervalMillis(mIntervalSpinner);
			// Must come before sendStaticMode, which builds its commands from w.StaticMode.
			DeviceSettings.getInstance().mDeviceWorkMode.StaticMode = mStatic;
			VendorScreens.setMode(WorkMode.Static_0);
			sendStaticMode();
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

	/** Sends the static work mode to the receiver. */
	private void sendStaticMode() {
		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		GpsDeviceData link = GpsDeviceData.getInstance();
		GpsCommandQueue.getInstance().enqueue(DeviceCommandBase.getInstance().buildStaticCommands(link.getReceiver(),
				link.getConnectionType(), w.StaticMode, w.SatelliteSystem));
	}
}
