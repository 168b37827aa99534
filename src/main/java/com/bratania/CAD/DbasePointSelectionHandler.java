/*
 * On RESULT_OK with non-null data, stores a copy of the Intent returned by the point list into
 * ActivityNewCADbase.mPtSelectionData and refreshes the shown point name.
 */
package com.bratania.CAD;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * punto selezionato dalla list map
 */
public final class DbasePointSelectionHandler extends ActivityResultListener{
	
	/**
	 * costruttore
	 */
	public DbasePointSelectionHandler(ActivityNewCADbase act){
		super();
		activity = act;
	}
	
	/**
	 * activity
	 */
	private final ActivityNewCADbase activity;
	
	@Override
	public void onResult(int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK){
			if(data != null){
				// The clone gives the activity its own Intent instance rather than the one passed
				// to the callback.
				activity.mPtSelectionData = (Intent) data.clone();
				activity.updateSelectedItemName();
			}
		}
	}
}
