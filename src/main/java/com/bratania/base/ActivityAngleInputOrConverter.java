package com.bratania.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;

/**
 * The angle input and conversion screen (the angle conversion tool, and angle entry for other
 * screens): the angle is entered in DMS form and shown in decimal degrees; OK returns it in
 * decimal degrees as "AngleValue". "HideOkButton" hides OK (the tool only converts).
 */
public class ActivityAngleInputOrConverter extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_angle_input);
		final EditText field = findViewById(R.id.et_angle_dms);
		final TextView degrees = findViewById(R.id.tv_angle_deg);
		field.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				degrees.setText(AngleFormatter.format(AngleFormatter.parseAngle(s.toString(), AngleFormatter.AngleFormat.DMS), AngleFormatter.AngleUnit.DEG, 8));
			}
		});
		field.setText(AngleFormatter.formatAngle(getIntent().getDoubleExtra("AngleValue", 0.0), AngleFormatter.AngleFormat.DMS, 8));
		View ok = findViewById(R.id.btn_OK);
		ok.setVisibility(getIntent().getBooleanExtra("HideOkButton", false) ? View.GONE : View.VISIBLE);
		ok.setOnClickListener(v -> {
			double value = AngleFormatter.parseAngle(field.getText().toString(), AngleFormatter.AngleFormat.DMS);
			if (Double.isNaN(value))
				return; // not an angle: the degrees line stays empty
			setResult(RESULT_OK, new Intent().putExtra("AngleValue", value));
			finish();
		});
	}
}
