package com.bratania.device.activity.radiodetection;

/**
 * The locate mode a cable locator reported for a measurement.
 */
public enum DetectionMode {
	NotDefined,
	Active,
	Radio,
	Power,
	FaultFind8K,
	FaultFindCD,
	CD,
	ACD,
	PassiveAvoidance,
	CPS,
	CATV,
	ELF,
	Sonde,
	CDInverted,
	Marker,
	ActiveCustom,
	ActivePower
}
