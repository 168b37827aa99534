package com.bratania.survey.stakeout.road;

/**
 * How a road's alignment is staked out: by points (its stations, every alignmentChainageStationsStep
 * metres) or along it, and whether the stations are shown in any mode.
 */
public class StakeoutSettings {
	public int alignmentStakeoutMode = RoadStakeoutSettings.ByPoints;
	public boolean alwaysShowStations = false;
	public double alignmentChainageStationsStep = 20.0;
}
