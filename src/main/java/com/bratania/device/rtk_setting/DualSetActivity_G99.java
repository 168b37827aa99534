/*
 * Edits the G99 dual data link. Four radio buttons, labelled from a resource array, pick the data
 * source, and selectRadio mirrors the checked one's text into the mode view. A spinner of channel
 * numbers picks which frequency the typed value replaces. The frequencies come from the launching
 * intent or, without one, from a clone of the stored UHF frequencies, so edits do not change the
 * stored array. Listener classes reach the views through the static getters. OK writes the typed
 * frequency into the selected channel and returns the whole set.
 */
package com.bratania.device.rtk_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.UhfRadioParam;

/**
 * Dual data link screen of G99 receivers: the data source of the network side (NTRIP, Custom,
 * ZHD, HUACE, with the two fields each one needs) and the radio channel with its frequency. OK
 * returns the channel frequencies, with the one typed, as "UHFParameters".
 */
public class DualSetActivity_G99 extends GeoBaseActivityNoIMUPopups {
	public static final String EXTRA_UHF_PARAMETERS = "UHFParameters";

	/** The channel frequencies being edited. */
	private UhfRadioParam mChannelInfo;
	private EditText mChannelInput;
	private Spinner mChannelSpinner;
	private TextView mModeView;
	private RadioButton mNtrip;
	private RadioButton mCustom;
	private RadioButton mZhd;
	private RadioButton mHuace;

	public static UhfRadioParam getChannelInfoObj(DualSetActivity_G99 activity) {
		return activity.mChannelInfo;
	}

	public static EditText getChannelInput(DualSetActivity_G99 activity) {
		return activity.mChannelInput;
	}

	/** The data source chosen: the text of the checked radio button. */
	public static TextView getModeView(DualSetActivity_G99 activity) {
		return activity.mModeView;
	}

	public static RadioButton getNtripRadio(DualSetActivity_G99 activity) {
		return activity.mNtrip;
	}

	public static RadioButton getCustomRadio(DualSetActivity_G99 activity) {
		return activity.mCustom;
	}

	public static RadioButton getZhdRadio(DualSetActivity_G99 activity) {
		return activity.mZhd;
	}

	public static RadioButton getHuaceRadio(DualSetActivity_G99 activity) {
		return activity.mHuace;
	}

	public static TextView getFirstLabel(DualSetActivity_G99 activity) {
		return activity.findViewById(R.id.textview_first_label);
	}

	public static TextView getSecondLabel(DualSetActivity_G99 activity) {
		return activity.findViewById(R.id.textview_second_label);
	}

	/** The field of the second value (password or sub group number). */
	public static EditText getInputField(DualSetActivity_G99 activity) {
		return activity.findViewById(R.id.edittext_second);
	}

	/** A checked radio button makes its text the data source chosen. */
	public static void selectRadio(DualSetActivity_G99 activity, RadioButton radio) {
		// An unchecking event leaves the text as it is; only a check event sets it.
		if (radio != null && radio.isChecked())
			activity.mModeView.setText(radio.getText().toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dual_set_g99);
		// A parameter set passed in by the caller takes precedence; without one, the stored
		// frequencies are cloned so edits stay local until OK returns them.
		mChannelInfo = (UhfRadioParam) getIntent().getSerializableExtra(EXTRA_UHF_PARAMETERS);
		if (mChannelInfo == null) {
			mChannelInfo = new UhfRadioParam();
			mChannelInfo.ChannelFrequencies = DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF.ChannelFrequencies.clone();
		}
		mModeView = findViewById(R.id.textview_mode);
		mNtrip = findViewById(R.id.radio_ntrip);
		mCustom = findViewById(R.id.radio_custom);
		mZhd = findViewById(R.id.radio_zhd);
		mHuace = findViewById(R.id.radio_huace);
		String[] sources = getResources().getStringArray(R.array.rtkvendor_dual_data_sources);
		RadioButton[] radios = {mNtrip, mCustom, mZhd, mHuace};
		// The resource must hold at least four entries, and radio i takes entry i.
		for (int i = 0; i < radios.length; i++) {
			radios[i].setText(sources[i]);
			radios[i].setOnCheckedChangeListener(new DualG99ModeCheckedListener(this));
		}
		// This runs after the listeners are attached, so the listener sees this first check.
		mNtrip.setChecked(true);

		mChannelInput = findViewById(R.id.edittext_channel_frequency);
		// One spinner entry per frequency, labelled from 1: three frequencies give "1", "2", "3",
		// and position p edits ChannelFrequencies[p].
		String[] channels = new String[mChannelInfo.ChannelFrequencies.length];
		for (int i = 0; i < channels.length; i++)
			channels[i] = String.valueOf(i + 1);
		mChannelSpinner = findViewById(R.id.spinner_channel);
		mChannelSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, channels));
		mChannelSpinner.setOnItemSelectedListener(new DualG99ChannelSelectListener(this));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			int channel = mChannelSpinner.getSelectedItemPosition();
			// The bound check covers an empty spinner, where the position is -1
			// (INVALID_POSITION); in that case the typed value is dropped.
			if (channel >= 0 && channel < mChannelInfo.ChannelFrequencies.length)
				mChannelInfo.ChannelFrequencies[channel] = androidx.appcompat.app.ProgramHelpers.parseDouble(mChannelInput.getText().toString());
			// The whole frequency array is returned, not just the edited channel.
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_UHF_PARAMETERS, mChannelInfo));
			finish();
			break;
		case R.id.button_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
