/*
 * Edits the base antenna on a local AntennaParameter that starts from the base config's stored
 * antenna height, and writes the derived antenna height back into the base config only on OK. The
 * measured-height field and the measure-type spinner both feed mAntenna: the field through its
 * text watcher, and the spinner through onItemSelected, which sets the mode and then reruns the
 * field's watchers. Cancel closes without touching the config.
 */
package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.AntennaParameter;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.v6.R;

/**
 * Base antenna screen: measure type and measured height of the base antenna, and the antenna
 * height that follows. OK keeps that height as the base station's.
 */
public class SetBaseAntennaActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemSelectedListener {
	private AntennaParameter mAntenna;
	EditText et_MeasureHeight;
	EditText et_AntennaHeight;

	/**
	 * Static accessor to the private antenna being edited, for code outside this class.
	 */
	public static AntennaParameter getAntenna(SetBaseAntennaActivity activity) {
		return activity.mAntenna;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_base_antenna);
		mAntenna = new AntennaParameter();
		// The stored base antenna height seeds the measured height, but on OK the derived antenna
		// height, not the measured one, is what gets stored.
		mAntenna.updateMeasureHeight(ConfigManager2.getInstance().getBaseConfig().getAntennaHeight());
		et_MeasureHeight = findViewById(R.id.edittext_measure_height);
		et_AntennaHeight = findViewById(R.id.edittext_antenna_height);
		et_MeasureHeight.setText(UnitUtils.formatWithOptions(mAntenna.getHeight(), 3, false));
		et_AntennaHeight.setText(UnitUtils.formatWithOptions(mAntenna.getAntennaHeightValue(), 3, false));
		et_MeasureHeight.addTextChangedListener(new SetBaseAntennaHeightWatcher(this));

		Spinner measureType = findViewById(R.id.spinner_measure_type);
		measureType.setAdapter(new SetBaseAntennaAdapter(this, this, VendorScreens.measureTypeNames()));
		measureType.setSelection(VendorScreens.measureTypeIndex(mAntenna.getMeasureMode()), false);
		measureType.setOnItemSelectedListener(this);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The mode is set before rerunWatchers, so anything those watchers compute reads the new
		// measure type.
		mAntenna.setMeasureMode(VendorScreens.measureType(position));
		VendorScreens.rerunWatchers(et_MeasureHeight);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			ConfigManager2.getInstance().getBaseConfig().setAntennaHeight(mAntenna.getAntennaHeightValue());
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
