/*
 * Completion callback that always reports itself active. Once loading finishes, it sets result
 * code -1 on the owner's one-point activity and finishes that activity.
 */
package com.bratania.setting.correct;

import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;

public final class PointNameAfterUpdate extends LoadFinishedCallback
{
    final PointNameQueryCallback owner;

    public PointNameAfterUpdate(PointNameQueryCallback owner)
    {
        this.owner = owner;
    }
    
    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public void onFinished()
    {
        GPSOnePtLocalizationActivity.setResultCode(owner.activity, -1);
        owner.activity.finish();
    }
}
