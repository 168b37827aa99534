package com.bratania.cubecore.ts.r180;

/**
 * Remote procedures of the R180 total stations, by the name sent to the instrument. The XXX_
 * ones are the maker's additions to the instrument's command set.
 */
public enum BrataniaR180RPCIDs {
	AUS_GetUserAtrState,
	AUS_GetUserLockState,
	AUT_MakePositioning,
	AUT_SetATRSearchAccuracy,
	COM_GetIncline,
	MOT_ReadLockStatus,
	NAD_GetBatteryLevel,
	NAD_GetTargetMode,
	SPC_SetZeroPrism,
	TMC_GetAngSwitch,
	TMC_GetAngle1,
	TMC_GetAngle5,
	TMC_GetEdmMode,
	TMC_GetInclineSwitch,
	TMC_GetSimpleMea,
	XXX_GetPredictionOnOff,
	XXX_MOT_ReadATRLockState,
	XXX_SetPredictionOnOff
}
