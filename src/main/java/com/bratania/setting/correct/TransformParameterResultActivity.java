/*
 * Reads the calculated coordinate system once in onCreate from the ControlPointManager singleton
 * and fills read-only text views, so it shows the values present when the screen opens; nothing is
 * recalculated or saved here. Each section is hidden when its parameter set is marked unused,
 * rather than shown empty.
 */
package com.bratania.setting.correct;

import android.os.Bundle;
import android.view.View;

import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.ControlPointManager;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;

import java.util.Locale;

import textformat.StringFormat;

/**
 * Result of the localization calculation, opened from the localization screen: the calculated
 * plane parameters (origin, north and east shifts, rotation, scale) and the height fitting of the
 * control point library's calculated system. OK returns RESULT_OK.
 */
public class TransformParameterResultActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transform_parameter_result);
		CoordinateSystemParameterEx cs = ControlPointManager.getInstance().getCalculateCoordinateSystem();
		CoordinateSystem_FourParameter four = cs.getFourPar();
		// The text views are still filled below when the section is gone, so a hidden section
		// keeps its formatted values.
		setVisibility(R.id.layout_fourpar, four.getBUse() ? View.VISIBLE : View.GONE);
		setTextViewText(R.id.tv_four_orgx, UnitUtils.formatWithOptions(four.getDOrgx(), 4, false));
		setTextViewText(R.id.tv_four_orgy, UnitUtils.formatWithOptions(four.getDOrgy(), 4, false));
		setTextViewText(R.id.tv_four_dx, UnitUtils.formatWithOptions(four.getDCx(), 4, false));
		setTextViewText(R.id.tv_four_dy, UnitUtils.formatWithOptions(four.getDCy(), 4, false));
		setTextViewText(R.id.tv_four_rot, AngleFormatter.formatAngle(four.getDCa(), AngleFormatter.AngleFormat.DMS, 5));
		// Nine decimals with Locale.ENGLISH keep the separator a point whatever the device locale,
		// so a scale close to one prints as, for example, 1.000012345.
		setTextViewText(R.id.tv_four_scale, StringFormat.format(Locale.ENGLISH, "%.9f", four.getDCk()));
		CoordinateSystem_HeightFittingParameter hf = cs.getHeightFittingPar();
		setVisibility(R.id.layout_heightfit, hf.getBUse() ? View.VISIBLE : View.GONE);
		setTextViewText(R.id.tv_hf_a0, UnitUtils.formatWithOptions(hf.getA0(), 4, false));
		// The A1 and A2 terms use the same nine-decimal English format as the scale, while A0 goes
		// through UnitUtils like the shifts.
		setTextViewText(R.id.tv_hf_a1, StringFormat.format(Locale.ENGLISH, "%.9f", hf.getA1()));
		setTextViewText(R.id.tv_hf_a2, StringFormat.format(Locale.ENGLISH, "%.9f", hf.getA2()));
		// Only the OK button is routed to this activity's onClick.
		setOnClickListenerToThis(new int[] { R.id.button_ok });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_ok) {
			setResult(RESULT_OK);
			finish();
		} else {
			// Clicks on any other view are left to the base activity.
			super.onClick(v);
		}
	}
}
