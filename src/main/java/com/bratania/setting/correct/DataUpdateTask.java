/*
 * Long-operation callback whose run commits coordinate system changes through the given
 * CoordinateSystemManager and passes afterDataUpdated on to commitChange. The begin, cancel and
 * error hooks do nothing.
 */
package com.bratania.setting.correct;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;
import com.bratania.project.CoordinateSystemManager;

/**
 * commit changes
 * 
 */
public final class DataUpdateTask extends LongOpProgressDialog.LongOpCallback
{
    final CorrectionHolder holder;
    final CoordinateSystemManager pcs;
    final GeoBaseActivity activity;
    final LoadFinishedCallback afterDataUpdated;

    public DataUpdateTask(CorrectionHolder holder, CoordinateSystemManager pcs,
            GeoBaseActivity activity, CorrectionAfterUpdate afterDataUpdated)
    {
        this.holder = holder;
        this.pcs = pcs;
        this.activity = activity;
        // Received as a CorrectionAfterUpdate but stored under its LoadFinishedCallback type.
        this.afterDataUpdated = afterDataUpdated;
    }

	@Override
	public void onBegin()
	{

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
		// Reload is requested when flag 5 or the global flag is set; either one alone is enough.
		boolean reloadNeighbor = BaseUtils.isFlagSet(5)
			    || BaseUtils.isGlobalFlagSet();
		
		pcs.commitChange(activity, this, reloadNeighbor, afterDataUpdated);
	}

}
