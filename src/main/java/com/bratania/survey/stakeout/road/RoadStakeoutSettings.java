package com.bratania.survey.stakeout.road;

/**
 * The alignment stakeout modes of StakeoutSettings.
 */
public final class RoadStakeoutSettings {
	/** Station by station. */
	public static final int ByPoints = 0;
	/** Anywhere along the alignment. */
	public static final int Along = 1;

	private RoadStakeoutSettings() {
	}
}
