package com.bratania.project.cubesp.sfs;

import com.bratania.project.data.LayerPoint;
import com.bratania.stxspecialprjlib.CompassEvent;

/**
 * A screen that takes the machine's compass events and decides which points it works on.
 */
public interface ActivityEventListener {

	void onEventMainThread(CompassEvent event);

	/** Whether the screen works on point, given the points before and after it. */
	boolean acceptPoint(LayerPoint point, LayerPoint previous, LayerPoint next);
}
