/*
 * Drives the point name dialog for one-point localization. onPrepare puts the params into
 * ObjectStore under a fixed key. validate peeks at them on each button press, and onQueryResult
 * takes them out and saves under the chosen name. onPrepare must run first, or the later methods
 * see null and do nothing.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratania.base.BaseUtils;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.QueryValueCallback;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;

import store.ObjectStore;

/**
 * A callback class for handling dialog pop-up user input
 * 
 */
public final class PointNameQueryCallback extends QueryValueCallback
{
    final GPSOnePtLocalizationActivity activity;
    final QueryUserForOneValue.Params params;
    
    public PointNameQueryCallback(GPSOnePtLocalizationActivity activity, QueryUserForOneValue.Params params)
    {
        this.activity = activity;
        this.params = params;
    }

	@Override
	public void onQueryResult(Intent intent)
	{
	    // take removes the entry, so a second result call finds null and returns early.
	    QueryUserForOneValue.Params params = (QueryUserForOneValue.Params) ObjectStore.getInstance()
                .take("QueryUserForOneValueParams");
        if (params == null)
        {
            return;
        }
        
        String newPointName = params.value;

        if (newPointName == null)
        {
            newPointName = "";
        }
        // A null or blank name is replaced, so input of "  " is saved as "localization".
        if (newPointName.trim().isEmpty())
        {
            newPointName = "localization";
        }
        
        // do point name saving
        GPSOnePtLocalizationActivity.saveWithName(activity,
        		newPointName, new PointNameAfterUpdate(this));
	}

	@Override
	public String validate(int which)
	{
		// Only the positive button is checked; any other button returns "" and passes.
		if (which != DialogInterface.BUTTON_POSITIVE)
        {
            return "";
        }

	    // peek leaves the entry in place for onQueryResult.
	    QueryUserForOneValue.Params params = (QueryUserForOneValue.Params) ObjectStore.getInstance()
	    		.peek("QueryUserForOneValueParams");
	    if (params == null)
	    {
	        return "";
	    }
	    
	    String newPointName = params.value;

        if (newPointName == null)
        {
            newPointName = "";
        }
        if (newPointName.trim().isEmpty())
        {
            newPointName = "localization";
        }
        
        // an empty name or one already in use is rejected
        String name = newPointName.trim();
        String error;
        if (name.isEmpty())
        {
            error = activity.getString(R.string.prompt_edittext_input_name);
        }
        else if (BaseUtils.isFlagSet(5) && UserProjectionManager.getInstance().findBySystemName(name) != null)
        {
            error = activity.getString(R.string.rs_namealreadyused);
        }
        else
        {
            error = "";
        }
        if (!error.isEmpty())
        {
            activity.makeTextString(error, false);
            // A non-empty return marks the input invalid; the message is first shown through
            // makeTextString.
            return "*";
        }
        
        return "";
	}

	@Override
	public void onPrepare()
	{
        ObjectStore.getInstance().put(this.params, "QueryUserForOneValueParams");
	}
}
