package com.bratania.survey.tps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratania.cube.v6.R;
import com.bratania.device.data.ts.TSDataStore;

import java.util.Locale;

/**
 * Choice of the prism type of the total station: its name, constant and height offset (mm),
 * filled in with the current ones. OK applies them to the session's total-station data and
 * returns them (RETURN_PRISM_NAME, RETURN_PRISM_TYPE = the target type, RETURN_DIST_OFS_M,
 * RETURN_HEIG_OFS_M, RETURN_POLE_TYPE, RETURN_UNIQUE_ID = the name) with RESULT_OK.
 */
public class TPSChoosePrismTypeActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
	/** Key of the prism's name in the total-station data (its constant and offset: dbl.psm.*). */
	public static final String KEY_PRISM_NAME = "str.psm.name";

	private EditText mName, mConstant, mHeightOfs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_choose_prism_type);
		mName = (EditText) findViewById(R.id.edit_prism_name);
		mConstant = (EditText) findViewById(R.id.edit_prism_const);
		mHeightOfs = (EditText) findViewById(R.id.edit_prism_hgtofs);
		TSDataStore data = TSDataStore.getInstance();
		mName.setText(data.getString(KEY_PRISM_NAME, ""));
		mConstant.setText(String.format(Locale.ENGLISH, "%.1f", data.getDouble("dbl.psm.dstofs", 0.0)));
		mHeightOfs.setText(String.format(Locale.ENGLISH, "%.1f", data.getDouble("dbl.psm.hgtofs", 0.0)));
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_ok) {
			String name = mName.getText().toString().trim();
			double constMm, hgtMm;
			EditText parsing = mConstant;
			try {
				constMm = Double.parseDouble(mConstant.getText().toString().trim());
				parsing = mHeightOfs;
				hgtMm = Double.parseDouble(mHeightOfs.getText().toString().trim());
			} catch (NumberFormatException e) {
				parsing.setError(getString(R.string.tps_prism_badnumber));
				return;
			}
			if (name.isEmpty()) {
				mName.setError(getString(R.string.tps_prism_noname));
				return;
			}
			TSDataStore data = TSDataStore.getInstance();
			data.put(KEY_PRISM_NAME, name);
			data.put("dbl.psm.dstofs", constMm);
			data.put("dbl.psm.hgtofs", hgtMm);
			Intent result = new Intent();
			result.putExtra("RETURN_UNIQUE_ID", name);
			result.putExtra("RETURN_PRISM_NAME", name);
			result.putExtra("RETURN_PRISM_TYPE", data.getTargetType().asInt());
			result.putExtra("RETURN_POLE_TYPE", data.getPoleType().asInt());
			result.putExtra("RETURN_DIST_OFS_M", constMm / 1000.0);
			result.putExtra("RETURN_HEIG_OFS_M", hgtMm / 1000.0);
			setResult(RESULT_OK, result);
			finish();
		} else if (id == R.id.button_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
