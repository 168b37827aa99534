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
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.WorkMode;

/**
 * Static settings screen of the GEO receivers: the name the raw data is recorded under, the
 * elevation mask and the antenna height. OK (after a confirmation) sets the receiver to static.
 */
public class StaticSetActivity extends GeoBaseActivityNoIMUPopups {

	/** Elevation masks offered (degrees). */
	private static final int[] ELEVATION_MASKS = { 5, 10, 15, 20 };

	private EditText_new mEditName;
	private EditText_new mEditMeasureHeight;
	private Spinner mSpinnerElevationMask;
	private Spinner mSpinnerMeasureType;
	private TextView mTextSummary;

	/** The antenna as edited here. */
	private final AntennaConfig mAntenna = new AntennaConfig();

	public static EditText_new getNameInput(StaticSetActivity activity) {
		return activity.mEditName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_static_set);

		mEditName = findViewById(R.id.edittext_record_name);
		mEditMeasureHeight = findViewById(R.id.edittext_measure_height);
		mSpinnerElevationMask = findViewById(R.id.spinner_elevation_mask);
		mSpinnerMeasureType = findViewById(R.id.spinner_measure_type);
		mTextSummary = findViewById(R.id.textview_summary);

		DeviceWorkModeSettings workMode = DeviceSettings.getInstance().mDeviceWorkMode;
		String[] masks = new String[ELEVATION_MASKS.length];
		int maskIndex = 0;
		for (int i = 0; i < masks.length; i++) {
			masks[i] = String.valueOf(ELEVATION_MASKS[i]);
			if (ELEVATION_MASKS[i] == workMode.StaticMode.NCutAngle)
				maskIndex = i;
		}
		mSpinnerElevationMask.setAdapter(new StaticSetSpinnerAdapter(this, this, masks));
		mSpinnerElevationMask.setSelection(maskIndex);

		mAntenna.setMeasureMode(workMode.StaticMode.Antenna.getHeightType());
		mAntenna.setMeasuredHeight(workMode.StaticMode.Antenna.getMeasureHeight());
		mSpinnerMeasureType.setAdapter(new StaticSetSpinnerAdapter2(this, this, mAntenna.getModeNames()));
		mSpinnerMeasureType.setSelection(mAntenna.getModeIndex());

		mEditName.setText(workMode.StaticMode.StrPointName);
		mEditMeasureHeight.setText(UnitUtils.formatWithOptions(mAntenna.getMeasuredHeight(), 3, false));
		updateSummary();
		StaticSetTextWatcher watcher = new StaticSetTextWatcher(this);
		mEditName.addTextChangedListener(watcher);
		mEditMeasureHeight.addTextChangedListener(watcher);
		mSpinnerMeasureType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateValues();
				updateSummary();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	/** Reads the antenna measure type and height from the screen. */
	public final void updateValues() {
		mAntenna.setMeasureMode(AntennaType.fromInt(mAntenna.getDisplayIndexList().get(mSpinnerMeasureType.getSelectedItemPosition())));
		mAntenna.setMeasuredHeight(UnitUtils.parseSpecialValue(mEditMeasureHeight.getTextStr()));
	}

	/** Shows the record name and the antenna height that follows from the values. */
	public final void updateSummary() {
		mTextSummary.setText(getString(R.string.rtkgeo_static_summary, mEditName.getTextStr(),
				UnitUtils.formatWithOptions(mAntenna.getAntennaHeight(), 3, false)));
	}

	/** Sets the receiver to static, recording under name, and sends the settings to the receiver. */
	public static void saveStaticConfig(StaticSetActivity activity, String name) {
		activity.updateValues();
		DeviceWorkModeSettings workMode = DeviceSettings.getInstance().mDeviceWorkMode;
		workMode.Mode = WorkMode.Static_0;
		workMode.StaticMode.StrPointName = name;
		workMode.StaticMode.NCutAngle = ELEVATION_MASKS[activity.mSpinnerElevationMask.getSelectedItemPosition()];
		workMode.StaticMode.Antenna.setMeasureMode(activity.mAntenna.getMeasureMode());
		workMode.StaticMode.Antenna.setMeasureHeight(activity.mAntenna.getMeasuredHeight());
		workMode.StaticMode.Antenna.setAntennaHeight(activity.mAntenna.getAntennaHeight());
		activity.sendStaticSettings();
	}

	/**
	 * Sends the static work mode (record name, elevation mask, antenna height) to the receiver;
	 * once the receiver took it, it is saved and the screen closes.
	 */
	private void sendStaticSettings() {
		WorkModeSender.sendWorkMode(this, this::finish);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_prompt)
					.setMessage(R.string.rtkgeo_static_set_confirm)
					.setPositiveButton(R.string.button_ok, new StaticSetSaveDialogListener(this))
					.setNegativeButton(R.string.button_cancel, new StaticSetDismissListener(this))
					.show();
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
