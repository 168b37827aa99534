/*
 * Starts an Android activity whose class is the fixed parameter, optionally filling the intent
 * with named extras taken from two parallel arrays. When mNeedsPrj is set, the command is
 * available only while a project is open. execute builds the intent, copies each extra with the
 * putExtra overload that matches its runtime type, and starts the activity through the caller. The
 * result goes to the command's result handler when one is set.
 */
package com.bratania.cmdexec;

import android.content.Intent;
import android.os.Parcelable;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import java.io.Serializable;

public final class ActivityCommand extends ProjectCommand {
	/**
	 * Parallel arrays where mExtraNames[i] is the key for mExtraValues[i]. The plain constructor
	 * leaves both null, and then no extras are added.
	 */
	private final String[]	mExtraNames;
	private final Object[]	mExtraValues;
	private final boolean	mNeedsPrj;

	public ActivityCommand(MenuType cId, Class<?> activityClass, boolean needsPrj) {
		super(cId, activityClass);
		mExtraNames = null;
		mExtraValues = null;
		mNeedsPrj = needsPrj;
	}

	@Override
	public final boolean isAvailable() {
		if (mNeedsPrj)
			return AppMainActivityBase.isProjectOpen();
		
		return true;
	}

	@Override
	public final void execute(GeoBaseActivity caller) {
		Intent intent = new Intent(caller, (Class<?>)getFixedParam());
		
		if (mExtraNames != null && mExtraValues != null) {
			// Unequal lengths throw before any extra is written, for example two names with one
			// value.
			if (mExtraNames.length != mExtraValues.length)
				throw new RuntimeException("Extra arrays have different length");

			// fill up 
			for (int i = 0; i < mExtraNames.length; ++i) {
				// Types are tested in this order, so an enum takes the Enum branch even though it
				// is also Serializable. A null value matches no instanceof test and throws, as
				// does any unlisted type.
				Object o = mExtraValues[i];
				if (o instanceof String)
					intent.putExtra(mExtraNames[i], (String)o);
				else if (o instanceof Integer)
					intent.putExtra(mExtraNames[i], ((Integer)o).intValue());
				else if (o instanceof Long)
					intent.putExtra(mExtraNames[i], ((Long)o).longValue());
				else if (o instanceof Boolean)
					intent.putExtra(mExtraNames[i], ((Boolean)o).booleanValue());
				else if (o instanceof Double)
					intent.putExtra(mExtraNames[i], ((Double)o).doubleValue());
				else if (o instanceof Enum)
					intent.putExtra(mExtraNames[i], (Enum<?>) o);
				else if (o instanceof Parcelable)
					intent.putExtra(mExtraNames[i], (Parcelable)o);
				else if (o instanceof Serializable)
					intent.putExtra(mExtraNames[i], (Serializable)o);
				else
					throw new RuntimeException("Unhandled extra value type");
			}
		}
		
		// CommandRegistry.run installs a new ResultForwardHandler before every execute, so a
		// command run through the registry always starts for a result.
		ActivityResultListener arh = getActivityResultHandler();
		if (arh != null)	// deserves forward
			caller.startActivityForResultWithHandler(intent, arh);
		else
			caller.startActivity(intent);
	}

	public ActivityCommand(MenuType cId, Class<?> activityClass, String[] names, Object[] values, boolean needsPrj) {
		super(cId, activityClass);
		mExtraNames = names;
		mExtraValues = values;
		mNeedsPrj = needsPrj;
	}
}
