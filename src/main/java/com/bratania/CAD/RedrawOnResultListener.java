/*
 * Invalidates the ActivityNewCAD draw panel, so it redraws, when an activity returns OK with data.
 */
package com.bratania.CAD;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * redraw su result
 */
public final class RedrawOnResultListener extends ActivityResultListener{
	
	/**
	 * activity contenitore
	 */
	private final ActivityNewCAD activity;
	
	/**
	 * builder
	 */
	public RedrawOnResultListener(final ActivityNewCAD activity){
		this.activity = activity;
	}
	
	@Override
	public void onResultOk(Intent data){
		// Null data or a missing panel means no redraw.
		if(data!=null && ActivityNewCAD.getDrawPanelView(activity)!=null){
			ActivityNewCAD.getDrawPanelViewCopy(activity).invalidate();
		}
	}
}
