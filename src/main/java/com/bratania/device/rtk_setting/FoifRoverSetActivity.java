package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.v6.R;
import com.bratania.device.geoparse.WorkMode;

/**
 * Rover settings screen of FOIF receivers: the measured antenna height and the antenna height
 * that follows from it. OK makes the receiver a rover with that antenna.
 */
public class FoifRoverSetActivity extends GeoBaseActivityNoIMUPopups {
	/** The antenna being edited; the receiver's antenna is set from it on OK. */
	AntennaConfig temAntenna;
	private EditText mMeasureHeight;
	private EditText mAntennaHeight;

	public static EditText getMeasureHeightEdit(FoifRoverSetActivity activity) {
		return activity.mMeasureHeight;
	}

	public static EditText getAntennaHeightEdit(FoifRoverSetActivity activity) {
		return activity.mAntennaHeight;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foif_rover_set);
		temAntenna = VendorScreens.antennaCopy();
		mMeasureHeight = findViewById(R.id.edittext_measure_height);
		mAntennaHeight = findViewById(R.id.edittext_antenna_height);
		mMeasureHeight.setText(UnitUtils.formatWithOptions(temAntenna.getMeasuredHeight(), 3, false));
		mAntennaHeight.setText(UnitUtils.formatWithOptions(temAntenna.getAntennaHeight(), 3, false));
		mMeasureHeight.addTextChangedListener(new FoifMeasureHeightWatcher(this));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			VendorScreens.applyAntenna(temAntenna);
			VendorScreens.setMode(WorkMode.Rover_2);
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
