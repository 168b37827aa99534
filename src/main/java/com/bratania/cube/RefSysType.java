/*
 * Lists the localization kinds a reference system can carry, and maps a GpsParameterMode onto the
 * kind with the same name.
 */
package com.bratania.cube;

/**
 * The localization a reference system carries (the same kinds as GpsParameterMode).
 */
public enum RefSysType {
	None,
	GPSStandard,
	GPSStandardWithOriginal7Params,
	GPSOnePt,
	GPSOnePtWithOriginalSevenParams;

	public static RefSysType fromMode(GpsParameterMode mode) {
		// Null gives None, as does any mode without a matching constant.
		if (mode == null)
			return None;
		switch (mode) {
			case GPSStandard: return GPSStandard;
			case GPSStandardWithOriginal7Params: return GPSStandardWithOriginal7Params;
			case GPSOnePt: return GPSOnePt;
			case GPSOnePtWithOriginalSevenParams: return GPSOnePtWithOriginalSevenParams;
			default: return None;
		}
	}
}
