package com.bratania.survey.stakeout;

import com.bratania.survey.SurveyWorkMode;

/**
 * One stakeout record as stored in the Stakeout table (see StakeoutTable): the offsets to the
 * target when the point was staked, with those of the sub-target (a line's point, say).
 * Yaw and tilt values start at -9999 and point ids and the time at -1, the table's marks for
 * "no such value".
 */
public class StakeoutInfo {

	/** The offsets to one target. */
	public static class StakeoutValues {
		public SurveyWorkMode nWorkMode = SurveyWorkMode.WORK_MODE_NULL;
		/** Name of the target. */
		public String strTarget = "";
		/** Offsets north, east and in height (m). */
		public double dDeltaN;
		public double dDeltaE;
		public double dDeltaH;
		/** Chainage on the line (m). */
		public double dMileage;
		/** Distance to the target (m). */
		public double dDistance;
		public double dYawAngle = -9999;
		public double dWantedYawAngle = -9999;
		public double dYawAngleDiff = -9999;
		/** Id of the point to be staked. */
		public long lPointToBeStakedID = -1;
		public double dTiltX = -9999;
		public double dTiltY = -9999;
		public double dTilt = -9999;
		/** Id of the point that the stakeout created. */
		public long lPointCreatedByStakeoutID = -1;
	}

	/** The instrument that measured it (InstrType: "GPS" for a receiver). */
	public String m_strInstrType;
	/** The GPS record of the measurement. */
	public String m_strGPSID = "";
	public final StakeoutValues m_Stakeout = new StakeoutValues();
	public final StakeoutValues m_Sub_Stakeout = new StakeoutValues();
	/** When it was staked (ms UTC). */
	public long m_DateTimeUTC = -1;

	public StakeoutInfo(String instrType) {
		m_strInstrType = instrType;
	}
}
