// Stand-in for the solution-status type of the receiver vendor's NMEA/binary parser SDK (com.pellatec.parse),
// which no registry serves: the SDK's constant names, in order of rising solution quality.
package com.pellatec.parse;

/**
 * Position solution status of the receiver: single (autonomous), differential, RTK float, RTK
 * fixed.
 */
public enum GnssSolutionStatus {
	ST_GPS_FIX,
	ST_DGPS_FIX,
	ST_FRTK_FIX,
	ST_RTK_FIX
}
