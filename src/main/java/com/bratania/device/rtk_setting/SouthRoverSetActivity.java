package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsCommandQueue;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.WorkMode;

/**
 * Rover settings screen of South receivers: the measured antenna height and the antenna height
 * that follows from it. OK makes the receiver a rover with that antenna.
 */
public class SouthRoverSetActivity extends GeoBaseActivityNoIMUPopups {
	/** The antenna being edited; the receiver's antenna is set from it on OK. */
	AntennaConfig temAntenna;
	private EditText_new mInputHeight;
	private TextView mAntennaHeight;

	public static EditText_new getInputHeightEdit(SouthRoverSetActivity activity) {
		return activity.mInputHeight;
	}

	public static TextView getAntennaHeightText(SouthRoverSetActivity activity) {
		return activity.mAntennaHeight;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_south_rover_set);
		temAntenna = VendorScreens.antennaCopy();
		mInputHeight = findViewById(R.id.edittext_measure_height);
		mAntennaHeight = findViewById(R.id.textview_antenna_height);
		mInputHeight.setText(UnitUtils.formatWithOptions(temAntenna.getMeasuredHeight(), 3, false));
		mAntennaHeight.setText(UnitUtils.formatWithOptions(temAntenna.getAntennaHeight(), 3, false));
		mInputHeight.addTextChangedListener(new AntennaHeightWatcher(this));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			VendorScreens.applyAntenna(temAntenna);
			VendorScreens.setMode(WorkMode.Rover_2);
			sendRoverMode();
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

	/** Sends the rover work mode (with its data link) to the receiver. */
	private void sendRoverMode() {
		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		GpsDeviceData link = GpsDeviceData.getInstance();
		GpsCommandQueue.getInstance().enqueue(DeviceCommandBase.getInstance().buildRoverCommands(link.getReceiver(), true,
				link.getConnectionType(), w.RoverMode, w.DataLink, w.SatelliteSystem, false));
	}
}
