/*
 * Lists capabilities that a total station driver can declare. A driver passes the ones it has as
 * an EnumSet to its base class, as the R120 and R180 drivers do.
 */
package com.bratania.cubecore.ts;

/**
 * Functions that a total station driver may support.
 */
public enum TSFunctionsEnum {
	Motor,
	MotorRotateTo,
	MotorChangeFace,
	ATR,
	LockIn,
	CanStop,
	LaserPointer,
	LaserPlummet,
	GuideLight,
	GuideLightOnOffOnly,
	CrossLight,
	TargetTypePrism,
	TargetTypeNoPrism,
	TargetTypeReflectorTape,
	TargetTypeRemotePrism,
	SettableATRAccuracy,
	PrismSearchUpDown,
	PrismSearchLeftRight,
	PrismSearchInWindow,
	Prism360SearchCW,
	Prism360SearchCCW,
	Prism360SearchCCxIsF1F2Aware,
	MeasModeSingleFine,
	MeasModeSingleCoarse,
	MeasModeLoopFine,
	MeasModeLoopCoarse,
	MeasModeLoopCoarseButFineShot,
	MeasModeAverageFine
}
