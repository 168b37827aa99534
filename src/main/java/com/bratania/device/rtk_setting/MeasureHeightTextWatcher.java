/*
 * Keeps the rover screen's antenna height field in step with its measured height field: after each
 * edit it parses the measured value, stores it on the antenna model and shows the antenna height
 * that model computes from it.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

public final class MeasureHeightTextWatcher implements TextWatcher
{
	final RoverSetActivity activity;

	public MeasureHeightTextWatcher(RoverSetActivity a)
	{
		activity = a;
	}

	@Override /*不处理*/
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override /*不处理*/
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		final double dMh = com.bratania.base.UnitUtils.parseSpecialValue(activity.et_MeasureHeight.getTextStr());
		RoverSetActivity.getAntenna(activity).setMeasuredHeight(dMh);
		// The computed height is shown with three decimal places.
		final String strAh = com.bratania.base.UnitUtils.formatWithOptions(RoverSetActivity.getAntenna(activity).getAntennaHeight(), 3, false);
		activity.et_AntennaHeight.setText(strAh);
	}
}
