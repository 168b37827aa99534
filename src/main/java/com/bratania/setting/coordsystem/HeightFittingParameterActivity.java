/*
 * onCreate copies the manager's height fitting parameter into a toggle and eight text fields, and
 * btn_l in onClick parses those fields back into the same object and stores it again. FIELDS is
 * the single order both directions share.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;

import java.util.Locale;

import textformat.StringFormat;

/**
 * Height fitting parameters of the coordinate system being edited, opened from the coordinate
 * system editor: whether they are used, the coefficients A0-A5 and the origin (X0 north, Y0 east).
 * btn_l sets them on the project's system and returns RESULT_OK; btn_r leaves them unchanged.
 */
public class HeightFittingParameterActivity extends GeoBaseActivityNoIMUPopups {

	/**
	 * Index 0 to 5 hold A0 to A5, 6 holds X0 and 7 holds Y0; onCreate and the btn_l case both
	 * index their arrays by this order, so reordering it swaps values between fields.
	 */
	private static final int[] FIELDS = { R.id.et_HeightFittingParameter_A0, R.id.et_HeightFittingParameter_A1,
			R.id.et_HeightFittingParameter_A2, R.id.et_HeightFittingParameter_A3, R.id.et_HeightFittingParameter_A4,
			R.id.et_HeightFittingParameter_A5, R.id.et_HeightFittingParameter_X0, R.id.et_HeightFittingParameter_Y0 };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_l: {
			double[] x = new double[FIELDS.length];
			for (int i = 0; i < FIELDS.length; i++)
				x[i] = androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(FIELDS[i]));
			CoordinateSystem_HeightFittingParameter par = CoordinateSystemManager.getInstance().getHeightFittingParameter();
			par.setBUse(getToggleButtonChecked(R.id.mTogBtn));
			par.setA0(x[0]);
			par.setA1(x[1]);
			par.setA2(x[2]);
			par.setA3(x[3]);
			par.setA4(x[4]);
			par.setA5(x[5]);
			par.setX0(x[6]);
			par.setY0(x[7]);
			// The edited object is passed back explicitly so the manager receives the new values.
			CoordinateSystemManager.getInstance().setHeightFittingParameter(par);
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		}
		// No setResult here, so the caller sees Android's default RESULT_CANCELED and the manager
		// is left untouched.
		case R.id.btn_r:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coor_sys_common_heightfitting);
		setOnClickListenerToThis(R.id.btn_l, R.id.btn_r);
		CoordinateSystem_HeightFittingParameter par = CoordinateSystemManager.getInstance().getHeightFittingParameter();
		setToggleButtonChecked(R.id.mTogBtn, par.getBUse());
		// Same order as FIELDS.
		double[] x = { par.getA0(), par.getA1(), par.getA2(), par.getA3(), par.getA4(), par.getA5(), par.getX0(), par.getY0() };
		// Coefficients get 15 decimals and the origin 4, so an X0 of 3500000.12345 shows as
		// 3500000.1235; Locale.ENGLISH keeps a point as the decimal separator.
		for (int i = 0; i < FIELDS.length; i++)
			setTextViewText(FIELDS[i], StringFormat.format(Locale.ENGLISH, i < 6 ? "%.15f" : "%.4f", x[i]));
	}
}
