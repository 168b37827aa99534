/*
 * Edits a copy of the static session settings and makes it the receiver's on OK. onCreate wraps
 * VendorScreens.staticCopy() in a new DeviceWorkMode and fills the point name, measured height and
 * height value from that copy. Choosing a measure type sets the copy's antenna measure mode and
 * reruns the measured-height watchers. The interval spinner is read only on OK. OK requires a
 * non-blank point name, writes the name and interval into the copy, puts the copy into the live
 * work mode and switches to static mode.
 */
package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceWorkMode;
import com.bratania.device.geoparse.WorkMode;

import java.util.Locale;

/**
 * Static settings screen of FOIF receivers: point name, record interval and the antenna of the
 * static session. OK starts the static mode with them.
 */
public class FoifStaticSetActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemSelectedListener {
	/** Holds the static settings being edited; they become the receiver's on OK. */
	DeviceWorkMode mDeviceInfo;
	private EditText mPointName;
	private EditText mMeasureHeight;
	private Spinner mIntervalSpinner;

	public static EditText getMeasureHeightEdit(FoifStaticSetActivity activity) {
		return activity.mMeasureHeight;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foif_static_set);
		// A new holder keeps the edited StaticMode apart from the live one until OK.
		mDeviceInfo = new DeviceWorkMode();
		mDeviceInfo.StaticMode = VendorScreens.staticCopy();
		mPointName = findViewById(R.id.edittext_point_name);
		mMeasureHeight = findViewById(R.id.edittext_measure_height);
		mPointName.setText(mDeviceInfo.StaticMode.StrPointName);
		// Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale is; the
		// measured height shows three decimals.
		mMeasureHeight.setText(text.StringFormat.formatWithLocale(Locale.ENGLISH, "%.3f",
				UnitUtils.convertAngle(mDeviceInfo.StaticMode.Antenna.getMeasureHeight())));
		// The height value gets eleven decimals, with the same locale.
		setTextViewText(R.id.edittext7, text.StringFormat.formatWithLocale(Locale.ENGLISH, "%.11f",
				UnitUtils.convertAngle(mDeviceInfo.StaticMode.Antenna.getHeightValue())));
		// The watcher is attached after the fields are filled, so the initial setText calls do not
		// reach it.
		mMeasureHeight.addTextChangedListener(new FoifStaticHeightWatcher(this));

		Spinner measureType = findViewById(R.id.spinner_measure_type);
		measureType.setAdapter(new FoifStaticDropdownAdapter(this, this, VendorScreens.measureTypeNames()));
		measureType.setSelection(VendorScreens.measureTypeIndex(mDeviceInfo.StaticMode.Antenna.getHeightType()), false);
		measureType.setOnItemSelectedListener(this);
		mIntervalSpinner = findViewById(R.id.spinner_interval);
		mIntervalSpinner.setAdapter(new FoifStaticSpinnerAdapter(this, this, VendorScreens.intervalNames(this)));
		mIntervalSpinner.setSelection(VendorScreens.intervalIndex(mDeviceInfo.StaticMode.NSampleRate), false);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The new measure mode goes into the copy first; then the measured-height field is handed
		// to rerunWatchers, so its watchers run again under that mode.
		mDeviceInfo.StaticMode.Antenna.setMeasureMode(VendorScreens.measureType(position));
		VendorScreens.rerunWatchers(mMeasureHeight);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// The name is trimmed, so a name of only spaces counts as empty. In that case the
			// dialog is shown, and break leaves both the settings and the screen as they were.
			String name = mPointName.getText().toString().trim();
			if (name.isEmpty()) {
				new AlertDialog.Builder(this).setMessage(R.string.toast_point_name_null)
						.setPositiveButton(R.string.button_ok, new FoifStaticDismissListener(this)).show();
				break;
			}
			mDeviceInfo.StaticMode.StrPointName = name;
			mDeviceInfo.StaticMode.NSampleRate = VendorScreens.intervalMillis(mIntervalSpinner);
			// The edited StaticMode object itself becomes the live one, after its name and
			// interval are set and before setMode is called.
			DeviceSettings.getInstance().mDeviceWorkMode.StaticMode = mDeviceInfo.StaticMode;
			VendorScreens.setMode(WorkMode.Static_0);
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
}
