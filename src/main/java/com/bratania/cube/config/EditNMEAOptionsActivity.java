package com.bratania.cube.config;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.gps.GpsGeoDeviceCommand;
import com.bratania.setting.SettingManager;
import com.bratania.setting.SettingStore;

/**
 * The screen that edits the NMEA output options of the receiver: the output interval of each
 * sentence, in seconds, stored (multiplied by 1000) where the command sets read them; saved, they
 * are sent to the connected receiver with its output list.
 */
public class EditNMEAOptionsActivity extends GeoBaseActivityNoIMUPopups {

	/** The sentences whose rates the command sets read, each from the setting "frq_" + its name. */
	private static final String[] SENTENCES = { "GGA", "GSA", "GSV", "ZDA", "GST", "GLL", "RMC", "VTG", "GEDOP", "GEREF",
			"GESNR", "GEVCV", "GELBD", "HDT" };

	private final EditText[] mRates = new EditText[SENTENCES.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nmea_options);
		LinearLayout rates = findViewById(R.id.nmea_rates);
		for (int i = 0; i < SENTENCES.length; i++) {
			TextView name = new TextView(this);
			name.setText(SENTENCES[i]);
			rates.addView(name);
			mRates[i] = new EditText(this);
			mRates[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			mRates[i].setText(GpsGeoDeviceCommand.formatNumber(rate(i) / 1000.));
			rates.addView(mRates[i]);
		}
		findViewById(R.id.button_save).setOnClickListener(v -> save());
	}

	private static float rate(int i) {
		return SettingManager.getInstance().getFloat("frq_" + SENTENCES[i].toLowerCase());
	}

	/** Stores each rate (a field that holds no number keeps its rate) and sends them to the receiver. */
	private void save() {
		for (int i = 0; i < SENTENCES.length; i++) {
			float seconds = ProgramHelpers.parseFloat(mRates[i].getText().toString(), rate(i) / 1000f);
			SettingStore.getInstance().putString("frq_" + SENTENCES[i].toLowerCase(), String.valueOf(Math.round(seconds * 1000)));
		}
		GpsDeviceData.getInstance().sendInitCommands();
		finish();
	}
}
