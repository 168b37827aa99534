/*
 * Holds correction state for a localization screen: two flags that start false, a weak activity
 * reference, and the ControlPointManager singleton.
 */
package com.bratania.setting.correct;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.ControlPointManager;

import java.lang.ref.WeakReference;

public final class CorrectionHolder
{
    protected boolean mUsingOriginal7Params;
    protected boolean mLocCalculated;
    protected WeakReference<GeoBaseActivity> mActivity;
    protected ControlPointManager mCtrlPtMgr_China;

    public CorrectionHolder(GeoBaseActivity activity)
    {

        // Held weakly so this holder does not keep the activity alive.
        mActivity = new WeakReference<GeoBaseActivity>(activity);
        mUsingOriginal7Params = false;
        mLocCalculated = false;
        mCtrlPtMgr_China = ControlPointManager.getInstance();
        // Each new holder reloads the shared manager's default file.
        mCtrlPtMgr_China.reloadDefaultFile();

    }
	
}
