package com.bratania.survey.stakeout.road;

/**
 * Kind of a road design file, from its extension (and for .xml its head).
 */
public enum RoadFileType {
	LandXML,
	DXF,
	CSV,
	Unknown
}
