package com.bratania.device.rtk_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.UhfRadioParam;

/**
 * Internal radio screen: the channel frequencies of the receiver's UHF radio. Edit opens the
 * channel editor (DualSetActivity_G99), whose frequencies come back here; OK gives them to the
 * receiver.
 */
public class RadioSetActivity extends GeoBaseActivityNoIMUPopups {
	/** The frequencies being edited. */
	private UhfRadioParam mUhfParams;

	public static UhfRadioParam getUhfParams(RadioSetActivity activity) {
		return activity.mUhfParams;
	}

	/** Shows the channel frequencies, one line per channel. */
	public final void refreshFrequencies() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < mUhfParams.ChannelFrequencies.length; i++) {
			if (i > 0)
				text.append('\n');
			text.append(getString(R.string.rtkvendor_channel_line, i + 1,
					formatting.FrequencyFormatter.format(mUhfParams.ChannelFrequencies[i])));
		}
		setTextViewText(R.id.textview_frequencies, text.toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio_set);
		mUhfParams = new UhfRadioParam();
		mUhfParams.ChannelFrequencies = DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF.ChannelFrequencies.clone();
		refreshFrequencies();
		setOnClickListenerToThis(R.id.button_edit, R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_edit:
			Intent intent = new Intent(this, DualSetActivity_G99.class);
			intent.putExtra(DualSetActivity_G99.EXTRA_UHF_PARAMETERS, mUhfParams);
			startActivityForResultWithHandler(intent, new RadioParamsResultListener(this));
			break;
		case R.id.button_ok:
			DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF.ChannelFrequencies = mUhfParams.ChannelFrequencies.clone();
			sendFrequencies();
			break;
		case R.id.button_cancel:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/** Sends the channel frequencies to the receiver; once the receiver took them, they are saved and the screen closes. */
	private void sendFrequencies() {
		WorkModeSender.send(this, DeviceCommandBase.getInstance().buildUhfCommands(WorkModeSender.receiver(), WorkModeSender.connection(),
				DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF), true, this::finish);
	}
}
