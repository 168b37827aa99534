package com.bratania.cube.config;

/**
 * What stakeout directions are given relative to: with GNSS north, south, the sun, the user's
 * shadow, a point or a line; with a total station polar values or deltas for a one- or two-man
 * crew.
 */
public enum StakeoutReferenceTypeEnum {
	North,
	South,
	Sun,
	Shadow,
	Point,
	Line,
	TSPolar,
	TSDeltas_1Man,
	TSDeltas_2Man
}
