package com.bratania.survey.record;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitConverter;
import com.bratania.base.UnitUtils;

/**
 * Keeps the antenna height field of the antenna setting screen in step with the measure height
 * field.
 */
public final class MeasureHeightWatcher implements TextWatcher {

	private final AntennaSettingActivity mOwner;

	public MeasureHeightWatcher(AntennaSettingActivity owner) {
		mOwner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mOwner.temAntenna.setMeasureHeight(UnitUtils.parseSpecialValue(s.toString()));
		AntennaSettingActivity.getAntennaHeightView(mOwner).setText(UnitConverter.formatValue(mOwner.temAntenna.getAntennaHeight(), 3, false));
	}
}
