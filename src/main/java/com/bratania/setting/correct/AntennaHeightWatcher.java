package com.bratania.setting.correct;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;

import formatting.StringFormat;

import java.util.Locale;

public final class AntennaHeightWatcher implements TextWatcher
{
    final CorrectForBasePointActivity activity;
    
    public AntennaHeightWatcher(CorrectForBasePointActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void afterTextChanged(Editable editable)
	{
		// Reads antennaHeightEdit directly instead of using the editable. The corrected height in correctedHeightEdit is
		// recomputed on every edit, with three decimals.
		String input = activity.antennaHeightEdit.getText().toString();
		// The parsed raw height feeds setRawHeight. correctedHeightEdit then shows the corrected height, not the
		// typed value.
		double value = UnitUtils.parseSpecialValue(input);
		activity.temAntenna.setRawHeight(value);
		
		double antennaOffset = UnitUtils.convertAngle(activity.temAntenna.getCorrectedHeight());
		activity.correctedHeightEdit.setText(StringFormat.format(Locale.ENGLISH, "%.3f", antennaOffset));
		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{

	}
	
}
