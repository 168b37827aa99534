package com.bratania.setting.correct;

import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.project.CoordinateSystemManager;

/**
 * Commits the coordinate system with the correction shifts that the mark-point correction has
 * just set (behind the wait dialog).
 */
public final class ComputeCorrectPlaneTask extends LongOpProgressDialog.LongOpCallback
{
	final CorrectForMarkPointActivity activity;

	public ComputeCorrectPlaneTask(CorrectForMarkPointActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		CoordinateSystemManager.getInstance().commitChange(activity, this, BaseUtils.isFlagSet(5), null);
	}
}
