package com.bratania.Fieldbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.survey.QueryPointNameActivity;
import com.bratania.survey.tps.TPSChoosePrismTypeActivity;

/**
 * Choice of the field to change in several selected total-station measurements at once: the point
 * name (asked by the point name screen), the prism (chosen on the prism screen) or the prism
 * height (a value asked); the field and its new value go back to the fieldbook.
 */
public class ActivityFieldbookTPSMeasureChoiceField extends GeoBaseActivityNoIMUPopups {

	private static final int REQ_NAME = 1;
	private static final int REQ_PRISM = 2;
	private static final int REQ_HEIGHT = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fieldbook_choice_field);
		((Button) findViewById(R.id.btn_field_height)).setText(R.string.fieldbook_field_prism_height);
		setOnClickListenerToThis(R.id.btn_field_name, R.id.btn_field_other, R.id.btn_field_height, R.id.button_back);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_field_name) {
			startActivityForResultWithHandler(new Intent(this, QueryPointNameActivity.class), REQ_NAME,
					new TpsMeasureChoiceEditListener(this));
		} else if (id == R.id.btn_field_other) {
			startActivityForResultWithHandler(new Intent(this, TPSChoosePrismTypeActivity.class), REQ_PRISM,
					new TpsMeasureChoiceOtherListener(this));
		} else if (id == R.id.btn_field_height) {
			QueryUserForOneValue.Params params = new QueryUserForOneValue.Params();
			params.title = getString(R.string.fieldbook_field_prism_height);
			params.isNumber = true;
			params.isDecimal = true;
			startActivityForResultWithValidatorHandler(new Intent(this, QueryUserForOneValue.class), REQ_HEIGHT,
					new TpsMeasureFieldListener(this, params));
		} else if (id == R.id.button_back) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
