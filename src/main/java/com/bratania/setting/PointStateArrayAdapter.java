package com.bratania.setting;

import android.app.Activity;
import android.content.Context;

/**
 * The solution-state choices of the topo-point settings screen (see PointStateAdapter).
 */
public class PointStateArrayAdapter extends PointStateAdapter {
	public PointStateArrayAdapter(Context context, Activity screen, String[] items) {
		super(context, screen, items);
	}
}
