/*
 * Handles a new antenna type chosen in the spinner. It sets that type on the activity's temporary
 * antenna and refreshes the corrected height field.
 */
package com.bratania.setting.correct;

import android.view.View;
import android.widget.AdapterView;

import com.bratania.base.UnitUtils;
import com.bratania.device.geoparse.AntennaType;

import formatting.StringFormat;

import java.util.Locale;

public final class AntennaSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final CorrectForBasePointActivity activity;
	
	public AntennaSpinnerListener(CorrectForBasePointActivity activity)
	{
	    this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// mDisplayIndexList maps a spinner position to a type value, so display order can differ
		// from value order. With a list of [3, 1], position 1 gives type value 1.
		int deviceNo = activity.mDisplayIndexList.get(position);
		activity.temAntenna.setAntennaType(AntennaType.fromValue(deviceNo));
		
		// Recalculates the corrected antenna height for the new type and shows it in correctedHeightEdit with
		// three decimals.
		double antennaOffset = UnitUtils.convertAngle(activity.temAntenna.getCorrectedHeight());
		activity.correctedHeightEdit.setText(StringFormat.format(Locale.ENGLISH, "%.3f", antennaOffset));
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}

}
