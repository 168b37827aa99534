package com.bratania.survey.stakeout.road.painters;

import com.bratania.survey.stakeout.road.RoadStakeoutManager;

/**
 * The road painter of the stakeout modes (BaseRoadPainter counts it as a stakeout painter).
 */
public class ExtendedRoadPainter extends BaseRoadPainter {
	public ExtendedRoadPainter(RoadStakeoutManager stakeoutManager) {
		super(stakeoutManager);
	}
}
