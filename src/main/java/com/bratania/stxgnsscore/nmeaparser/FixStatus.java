package com.bratania.stxgnsscore.nmeaparser;

/**
 * Quality of the tilt data that comes with a position.
 */
public enum FixStatus {
	NotUsable,
	BubbleOnly,
	Tilt
}
