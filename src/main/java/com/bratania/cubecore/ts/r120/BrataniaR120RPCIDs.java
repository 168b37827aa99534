package com.bratania.cubecore.ts.r120;

/**
 * Remote procedures of the R120 total stations, by the name sent to the instrument. The XXX_
 * ones are the maker's additions to the instrument's command set.
 */
public enum BrataniaR120RPCIDs {
	XXX_SetPredictionOnOff
}
