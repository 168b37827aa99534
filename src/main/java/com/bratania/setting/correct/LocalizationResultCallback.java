package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * a callback class for handling return data from activities started it (for
 * RESULT)
 * 
 */
public final class LocalizationResultCallback extends ActivityResultListener
{
	final GPSLocalizationActivity activity;
	
	public LocalizationResultCallback(GPSLocalizationActivity activity)
	{
	    this.activity = activity;
	}

	/**
	 * Ignores the returned data and refreshes the activity's list every time a result arrives.
	 */
	@Override
	public final void onResult(Intent intent)
	{
        activity.refreshDataList();
	}
}
