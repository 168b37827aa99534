package com.bratania.device.event;

import com.bratania.base.XyhEpochCoord;

/**
 * Posted on the EventBus while a control point is observed: the running mean of the plane
 * coordinates of the epochs stored so far.
 */
public class AveragePositionEvent {
	private final XyhEpochCoord mAverage;

	public AveragePositionEvent(XyhEpochCoord average) {
		mAverage = average;
	}

	public XyhEpochCoord getAverage() {
		return mAverage;
	}
}
