/*
 * Long-operation callback for the one-point localization screen. run commits coordinate system
 * changes with a PointNameAfterUpdate as the follow-up, and the other hooks do nothing.
 */
package com.bratania.setting.correct;

import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;
import com.bratania.project.CoordinateSystemManager;

/**
 * commit changes
 * 
 */
public final class OnePointDataTask extends LongOpProgressDialog.LongOpCallback
{
    final GPSOnePtLocalizationActivity activity;
    final CoordinateSystemManager pcs;
    final LoadFinishedCallback afterDataUpdated;

    public OnePointDataTask(GPSOnePtLocalizationActivity activity, CoordinateSystemManager pcs,
            PointNameAfterUpdate afterDataUpdated)
    {
        this.activity = activity;
        this.pcs = pcs;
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
        // Same reload rule as DataUpdateTask: flag 5 or the global flag.
        boolean reloadNeighbor = BaseUtils.isFlagSet(5)
                || BaseUtils.isGlobalFlagSet();

        // Both the one-point activity and this task are handed to commitChange.
        pcs.commitChange(activity, this, reloadNeighbor,
                afterDataUpdated);
    }

}
