/*
 * Edits a fresh AntennaConfig that takes the base config's antenna height as its measured height,
 * and shows both the measured height and the derived antenna height. The measured-height field's
 * watcher and the measure-type spinner update temAntenna; choosing a type sets the mode first and
 * then reruns the field's watchers. OK stores the derived antenna height in the base config and
 * only then switches the work mode to Base_1, while Cancel discards the edit.
 */
package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.v6.R;
import com.bratania.device.geoparse.WorkMode;

/**
 * Base settings screen of Sokkia receivers: the base antenna, measured and as it follows for the
 * measure type. OK makes the receiver a base with that antenna height.
 */
public class SokkiaBaseActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemSelectedListener {
	/** The base antenna being edited. */
	AntennaConfig temAntenna;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sokkia_base);
		temAntenna = new AntennaConfig();
		temAntenna.setMeasuredHeight(ConfigManager2.getInstance().getBaseConfig().getAntennaHeight());
		setTextViewText(R.id.editText_Measuringheight, UnitUtils.formatWithOptions(temAntenna.getMeasuredHeight(), 3, false));
		setTextViewText(R.id.edittext7, UnitUtils.formatWithOptions(temAntenna.getAntennaHeight(), 3, false));
		// Added after the initial setTextViewText calls, so filling the fields does not trigger
		// the watcher.
		AddEditTextChangeListener(R.id.editText_Measuringheight, new SokkiaMeasureHeightWatcher(this));

		Spinner measureType = findViewById(R.id.spinner_measure_type);
		measureType.setAdapter(new SokkiaSpinnerAdapter(this, this, VendorScreens.measureTypeNames()));
		measureType.setSelection(VendorScreens.measureTypeIndex(temAntenna.getMeasureMode()), false);
		measureType.setOnItemSelectedListener(this);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		temAntenna.setMeasureMode(VendorScreens.measureType(position));
		VendorScreens.rerunWatchers((EditText) findViewById(R.id.editText_Measuringheight));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// The config is written before setMode, so anything setMode triggers already sees the
			// new base antenna height.
			ConfigManager2.getInstance().getBaseConfig().setAntennaHeight(temAntenna.getAntennaHeight());
			VendorScreens.setMode(WorkMode.Base_1);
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
