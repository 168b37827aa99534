/*
 * Edits the rover's radio channel and modem connection mode. onCreate copies the live data link
 * into mDataLink, labels one spinner entry per channel frequency and shows the enum name of the
 * live connection mode. The helper listeners reach the copy's UHF, the frequency text and the mode
 * text through the static getters. Tapping the mode text opens a single-choice list of
 * CONNECTION_MODES. OK writes the chosen channel and mode into the live data link, not the copy,
 * and sends the data link commands.
 */
package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.ConnectionMode;
import com.bratania.device.geoparse.DeviceWorkMode;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.UhfSettings;
import com.bratania.device.geoparse.WorkMode;

/**
 * Data link settings of the rover: the radio channel (its frequency is shown) and how the
 * internal modem connects. OK makes them the receiver's.
 */
public class RoverNetworkSetActivity extends GeoBaseActivityNoIMUPopups {

	/** Connection modes of the modem that a rover uses. */
	private static final String[] CONNECTION_MODES = { ConnectionMode.NTRIP.name(), ConnectionMode.PPP.name(),
			ConnectionMode.GSM.name(), ConnectionMode.Custom.name() };

	/** Copy of the receiver's data link, edited here. */
	private DeviceWorkMode mDataLink;
	private Spinner mSpinnerChannel;
	private TextView mTextFrequency;
	private TextView mTextConnectionMode;

	/**
	 * Returns the copy's UHF, not the live one.
	 */
	public static UhfSettings getUhfParams(RoverNetworkSetActivity activity) {
		return activity.mDataLink.UHF;
	}

	public static TextView getFrequencyText(RoverNetworkSetActivity activity) {
		return activity.mTextFrequency;
	}

	public static TextView getChoiceText(RoverNetworkSetActivity activity) {
		return activity.mTextConnectionMode;
	}

	/**
	 * Returns the shared static array itself, for any activity passed.
	 */
	public static String[] getChoiceItems(RoverNetworkSetActivity activity) {
		return CONNECTION_MODES;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rover_network_set);
		mSpinnerChannel = findViewById(R.id.spinner_channel);
		mTextFrequency = findViewById(R.id.textview_frequency);
		mTextConnectionMode = findViewById(R.id.textview_connection_mode);

		DeviceWorkMode live = DeviceSettings.getInstance().mDeviceWorkMode.DataLink;
		mDataLink = new DeviceWorkMode(live);
		// One label per frequency, numbered from 1. With 8 frequencies the labels run 1 to 8 at
		// positions 0 to 7, and the position is the channel index kept in ActiveChannelNumber.
		String[] channels = new String[mDataLink.UHF.ChannelFrequencies.length];
		for (int i = 0; i < channels.length; i++)
			channels[i] = getString(R.string.rtkgeo_channel, i + 1);
		mSpinnerChannel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, channels));
		// The listener is attached before setSelection, so it is in place for the initial
		// selection.
		mSpinnerChannel.setOnItemSelectedListener(new ChannelFrequencySelectListener(this));
		mSpinnerChannel.setSelection(mDataLink.UHF.ActiveChannelNumber);
		// OK parses this text back with ConnectionMode.valueOf, so it must stay an enum name.
		mTextConnectionMode.setText(live.Network.ConnectionMode.name());

		setOnClickListenerToThis(R.id.textview_connection_mode, R.id.button_ok, R.id.button_cancel);
	}

	/**
	 * Sends the data link (radio channel, modem connection mode) to the receiver, for the base or
	 * the rover that it is; once the receiver took it, it is saved and the screen closes.
	 */
	private void sendDatalinkSettings() {
		DeviceWorkModeSettings workMode = DeviceSettings.getInstance().mDeviceWorkMode;
		// Base_1 sets both base flags of buildDatalinkCommands; any other mode clears them.
		boolean base = workMode.Mode == WorkMode.Base_1;
		WorkModeSender.send(this, DeviceCommandBase.getInstance().buildDatalinkCommands(WorkModeSender.receiver(),
				WorkModeSender.connection(), workMode.DataLink, true, base, base), true, this::finish);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_connection_mode: {
			// A mode not in CONNECTION_MODES gives -1, and the list then opens with nothing
			// checked.
			int checked = java.util.Arrays.asList(CONNECTION_MODES).indexOf(mTextConnectionMode.getText().toString());
			new AlertDialog.Builder(this)
					.setTitle(R.string.rtkgeo_connection_mode)
					.setSingleChoiceItems(CONNECTION_MODES, checked, new RoverNetworkChoiceListener(this))
					.show();
			break;
		}
		case R.id.button_ok: {
			DeviceWorkMode live = DeviceSettings.getInstance().mDeviceWorkMode.DataLink;
			// The spinner position is the 0-based channel index. valueOf throws
			// IllegalArgumentException if the text is not a ConnectionMode name.
			live.UHF.ActiveChannelNumber = mSpinnerChannel.getSelectedItemPosition();
			live.Network.ConnectionMode = ConnectionMode.valueOf(mTextConnectionMode.getText().toString());
			sendDatalinkSettings();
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
