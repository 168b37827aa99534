package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.WorkMode;

import java.util.Arrays;

import configtransfer.ConfigWriter;
import connection.ConnectionManager;
import deviceconfig.DeviceConfigHolder;
import deviceconfig.DeviceConfigInfo;

/**
 * Base settings screen of the GEO receivers: the data link the base sends its corrections over and
 * whether it records raw data (under which name). OK sets the receiver to base; Save keeps the
 * values as a named configuration; Reset drops the edits and closes.
 */
public class BaseSetActivity extends GeoBaseActivityNoIMUPopups {

	private Spinner mSpinnerDataLink;
	private CompoundButton mSwitchRawData;
	private EditText mEditRecordName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_set);

		mSpinnerDataLink = findViewById(R.id.spinner_datalink);
		mSwitchRawData = findViewById(R.id.switch_raw_data);
		mEditRecordName = findViewById(R.id.edittext_record_name);

		DeviceWorkModeSettings workMode = DeviceSettings.getInstance().mDeviceWorkMode;
		mSpinnerDataLink.setAdapter(new BaseSetSpinnerAdapter(this, this, RoverSetActivity.dataLinkNames(this)));
		mSpinnerDataLink.setSelection(Math.max(0, Arrays.asList(RoverSetActivity.DATALINK_SOURCES).indexOf(workMode.getSource())));
		mEditRecordName.setText(workMode.StaticMode.StrPointName);
		mSwitchRawData.setChecked(workMode.RoverMode.RecordRaw);
		setVisibility(R.id.raw_data_panel, workMode.RoverMode.RecordRaw ? View.VISIBLE : View.GONE);
		mSwitchRawData.setOnCheckedChangeListener(new RawDataPanelToggleListener(this));

		setOnClickListenerToThis(R.id.button_ok, R.id.button_save, R.id.button_reset, R.id.button_cancel);
	}

	/** Writes the values shown into workMode, as a base work mode. */
	private void fillWorkMode(DeviceWorkModeSettings workMode) {
		workMode.Mode = WorkMode.Base_1;
		workMode.setSource(RoverSetActivity.DATALINK_SOURCES[mSpinnerDataLink.getSelectedItemPosition()]);
		workMode.RoverMode.RecordRaw = mSwitchRawData.isChecked();
		workMode.StaticMode.StrPointName = mEditRecordName.getText().toString();
	}

	/** Saves the base configuration shown to the file at path (a ".set" file of the config folder). */
	public static void saveConfig(BaseSetActivity activity, String path) {
		DeviceConfigInfo info = new DeviceConfigInfo();
		info.DeviceConfig_ConfigAbsolutePath = path;
		info.DeviceConfig_RegisteredMacAddress = AppConfig2.getInstance().getRegisteredMacAddress();
		info.DeviceConfig_WorkMode = DeviceConfigHolder.DeviceWorkMode.DEVICE_BASE;
		info.DeviceConfig_Settings = RtkSettings.copyOf(DeviceSettings.getInstance().mDeviceWorkMode);
		activity.fillWorkMode(info.DeviceConfig_Settings);
		boolean saved = ConfigWriter.writeConfig(ConnectionManager.getInstance().getConnection(), info);
		activity.makeTextString(saved ? R.string.toast_save_config_success : R.string.rtkgeo_save_config_failed, false, false);
	}

	/**
	 * Sends the base work mode (data link source, raw data recording) to the receiver; once the
	 * receiver took it, it is saved and the screen closes.
	 */
	private void sendBaseSettings() {
		WorkModeSender.sendWorkMode(this, () -> {
			setResult(RESULT_OK);
			finish();
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			fillWorkMode(DeviceSettings.getInstance().mDeviceWorkMode);
			sendBaseSettings();
			break;
		case R.id.button_save: {
			EditText name = new EditText(this);
			new AlertDialog.Builder(this)
					.setTitle(R.string.rtkgeo_config_name)
					.setView(name)
					.setPositiveButton(R.string.button_ok, new ConfigNameSaveListener(this, name))
					.setNegativeButton(R.string.button_cancel, new BaseSetDialogDismissListener(this))
					.show();
			break;
		}
		case R.id.button_reset:
			new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_prompt)
					.setMessage(R.string.rtkgeo_reset_confirm)
					.setPositiveButton(R.string.button_ok, new ResetConfirmListener(this))
					.setNegativeButton(R.string.button_cancel, new NoOpClickListener(this))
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
