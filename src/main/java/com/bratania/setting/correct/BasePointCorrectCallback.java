/*
 * Long-operation callback for base point correction. onBegin opens CorrectParameterActivity, and
 * run commits the pending coordinate system change with no completion callback.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.setting.coordsystem.CorrectParameterActivity;

public final class BasePointCorrectCallback extends LongOpProgressDialog.LongOpCallback
{
	final CorrectForBasePointActivity activity;
	
	public BasePointCorrectCallback(CorrectForBasePointActivity activity)
	{
	    this.activity = activity;
	}
	
	@Override
	public void onCancel()
	{

	}

	@Override
	public void onError()
	{

	}

	@Override
	public void run()
	{
        // The third argument comes from flag 5 alone here, while DataUpdateTask also accepts the
        // global flag. The null passes no follow-up callback.
        CoordinateSystemManager.getInstance().commitChange(activity, this, BaseUtils.isFlagSet(5), null);
	}
	
	@Override
	public void onBegin()
	{
		Intent intent = new Intent();
		intent.setClass(activity, CorrectParameterActivity.class);
		activity.startActivity(intent);
	}
}
