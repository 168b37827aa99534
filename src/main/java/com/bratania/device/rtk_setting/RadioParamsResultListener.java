/*
 * Handles the result returned by the UHF radio parameter screen: it reads the parameters from the
 * UHFParameters extra, copies only their channel frequency table onto the radio screen's
 * parameters and refreshes the frequencies shown.
 */
package com.bratania.device.rtk_setting;

import android.content.Intent;

public final class RadioParamsResultListener extends com.bratania.cubebasedefs.ui.ResultCallback
{
	final RadioSetActivity activity;

	public RadioParamsResultListener(RadioSetActivity a)
	{
		activity = a;
	}
	
	@Override
	public final void onResult(Intent data)
	{
		// A null intent or a missing extra leaves the current frequencies as they are.
		if (data != null)
		{
			com.bratania.device.geoparse.UhfRadioParam param = 
				(com.bratania.device.geoparse.UhfRadioParam)data.getSerializableExtra("UHFParameters");
			if (param != null)
			{
				RadioSetActivity.getUhfParams(activity).ChannelFrequencies = param.ChannelFrequencies;
				activity.refreshFrequencies();
			}
		}
		return;
	}
}
