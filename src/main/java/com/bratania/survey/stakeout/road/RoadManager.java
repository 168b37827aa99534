package com.bratania.survey.stakeout.road;

/**
 * The other name under which the road screens reach the road library manager.
 */
public final class RoadManager {

	private RoadManager() {
	}

	public static RoadLibManager getInstance() {
		return RoadLibManager.getInstance();
	}
}
