/*
 * Shows one spinner per unit kind, each filled with every constant of its enum and set to the unit
 * AppConfig holds. OK writes each selection back to AppConfig, has the UnitFormatter reload its
 * units so later formatting and parsing use them, and closes. Leaving without OK changes nothing.
 */
package com.bratania.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitFormatter;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleUnit;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.common.PressureUnit;
import com.bratania.cubeaprjmgr.common.TSAngleUnit;
import com.bratania.cubeaprjmgr.common.TemperatureUnit;
import com.bratania.cubeaprjmgr.config.AppConfig;

import java.util.Arrays;

/**
 * Units settings screen, opened from the settings menu: edits the units of AppConfig that the
 * program's UnitFormatter formats and parses values in.
 */
public class UnitsConfigActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_units_config);
		final AppConfig config = AppConfig.getInstance();
		final Spinner length = spinner(R.id.spn_length_unit, LengthUnit.values(), config.getLengthUnit());
		final Spinner tsAngle = spinner(R.id.spn_ts_angle_unit, TSAngleUnit.values(), config.getTSAngleUnit());
		final Spinner angle = spinner(R.id.spn_angle_unit, AngleUnit.values(), config.getGenericAngleUnit());
		final Spinner temperature = spinner(R.id.spn_temperature_unit, TemperatureUnit.values(), config.getTemperatureUnit());
		final Spinner pressure = spinner(R.id.spn_pressure_unit, PressureUnit.values(), config.getPressureUnit());
		findViewById(R.id.btn_OK).setOnClickListener(v -> {
			// All five setters run before loadUnits so the formatter reads a complete set; the
			// cast requires getAppCmFn to return a UnitFormatter.
			config.setLengthUnit((LengthUnit) length.getSelectedItem());
			config.setTSAngleUnit((TSAngleUnit) tsAngle.getSelectedItem());
			config.setGenericAngleUnit((AngleUnit) angle.getSelectedItem());
			config.setTemperatureUnit((TemperatureUnit) temperature.getSelectedItem());
			config.setPressureUnit((PressureUnit) pressure.getSelectedItem());
			((UnitFormatter) UnitUtils.getAppCmFn()).loadUnits();
			finish();
		});
	}

	/**
	 * One generic helper serves every unit enum; each row shows the constant's toString.
	 */
	private <T> Spinner spinner(int id, T[] values, T selected) {
		Spinner spinner = findViewById(id);
		spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values));
		// indexOf compares with equals, so a stored enum finds its own row; for example, the third
		// LengthUnit constant selects row 2.
		spinner.setSelection(Arrays.asList(values).indexOf(selected));
		return spinner;
	}
}
