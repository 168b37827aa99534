package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.DifferentialType;
import com.bratania.device.geoparse.WorkMode;

/**
 * Base settings screen of South receivers: the base's site id and the correction format it sends.
 * Start makes the receiver a base with them (the South command set's base commands); once the
 * receiver took them the work mode is saved and the screen closes.
 */
public class SouthBaseSetActivity extends GeoBaseActivityNoIMUPopups {
	private EditText mSiteId;
	private Spinner mDiffType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_south_base_set);
		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		mSiteId = findViewById(R.id.edittext_base_id);
		mDiffType = findViewById(R.id.spinner_diff_type);
		DifferentialType[] types = DifferentialType.values();
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++)
			names[i] = types[i].getName();
		mDiffType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
		mDiffType.setSelection(w.RoverMode.DifferentialType.ordinal());
		mSiteId.setText(w.BaseMode.StrBaseSiteID);
		setOnClickListenerToThis(R.id.button_start, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_start: {
			DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
			w.Mode = WorkMode.Base_1;
			w.BaseMode.StrBaseSiteID = mSiteId.getText().toString();
			w.RoverMode.DifferentialType = DifferentialType.values()[mDiffType.getSelectedItemPosition()];
			WorkModeSender.sendWorkMode(this, this::finish);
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
}
