package com.bratania.Fieldbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.survey.QueryPointNameActivity;

/**
 * Choice of the field to change in several selected GNSS baselines at once: the point name (asked
 * by the point name screen) or the antenna height (a value asked); the field and its new value go
 * back to the fieldbook.
 */
public class ActivityFieldbookGPSBaselineChoiceField extends GeoBaseActivityNoIMUPopups {

	private static final int REQ_NAME = 1;
	private static final int REQ_HEIGHT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fieldbook_choice_field);
		setVisibility(R.id.btn_field_other, View.GONE);
		setOnClickListenerToThis(R.id.btn_field_name, R.id.btn_field_height, R.id.button_back);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_field_name) {
			startActivityForResultWithHandler(new Intent(this, QueryPointNameActivity.class), REQ_NAME,
					new FieldbookGpsChoiceListener(this));
		} else if (id == R.id.btn_field_height) {
			QueryUserForOneValue.Params params = new QueryUserForOneValue.Params();
			params.title = getString(R.string.fieldbook_column_antenna_height);
			params.isNumber = true;
			params.isDecimal = true;
			startActivityForResultWithValidatorHandler(new Intent(this, QueryUserForOneValue.class), REQ_HEIGHT,
					new GpsBaselineFieldListener(this, params));
		} else if (id == R.id.button_back) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
