package com.bratania.cube.config;

import com.pellatec.parse.GnssSolutionStatus;

/**
 * The quality a GNSS position needs before a point is stored: the accepted position state, the
 * HRMS, VRMS and PDOP limits (each can be switched off) and the age of the corrections, whether
 * the point is stored without the confirmation screen, and how it is collected: epochs averaged,
 * fixed epochs waited first, the continuous-recording step, and for control points the sets
 * (epochs a set, fixed epochs between epochs, sets) with the plane and height limits between sets.
 */
public class RecordStoreCondition {
	public GnssSolutionStatus nPosState = GnssSolutionStatus.ST_GPS_FIX;
	public double dHRMS = 0.05;
	public double dVRMS = 0.10;
	public double dPDOP = 6.0;
	public boolean flgNoHRMSCheck = false;
	public boolean flgNoVRMSCheck = false;
	public boolean flgNoPDOPCheck = false;
	public boolean flgNoConfirmationGUI = false;
	/** Oldest accepted corrections (s). */
	public float nAgeOfDiffFloat = 4.0f;
	/** Epochs averaged into one point. */
	public int nSmoothNumber = 1;
	/** Continuous recording: 0 by distance. */
	public int nAutoMode = 0;
	/** Continuous recording: plane and height step (m); NaN height step = none. */
	public double dStepLength2D = 1;
	public double dStepLengthZ = Double.NaN;
	/** Fixed epochs waited before the first epoch is taken. */
	public int nFixedDelay = 0;
	/** Control points: largest plane and height difference between sets (m). */
	public double dLimitPlane = 0.02;
	public double dLimitHeight = 0.03;
	/** Control points: epochs a set, fixed epochs between two taken epochs, sets. */
	public int nSmoothCount = 10;
	public int nSmoothInterval = 1;
	public int nRepeatCount = 3;

	public RecordStoreCondition copy() {
		RecordStoreCondition c = new RecordStoreCondition();
		c.nPosState = nPosState;
		c.dHRMS = dHRMS;
		c.dVRMS = dVRMS;
		c.dPDOP = dPDOP;
		c.flgNoHRMSCheck = flgNoHRMSCheck;
		c.flgNoVRMSCheck = flgNoVRMSCheck;
		c.flgNoPDOPCheck = flgNoPDOPCheck;
		c.flgNoConfirmationGUI = flgNoConfirmationGUI;
		c.nAgeOfDiffFloat = nAgeOfDiffFloat;
		c.nSmoothNumber = nSmoothNumber;
		c.nAutoMode = nAutoMode;
		c.dStepLength2D = dStepLength2D;
		c.dStepLengthZ = dStepLengthZ;
		c.nFixedDelay = nFixedDelay;
		c.dLimitPlane = dLimitPlane;
		c.dLimitHeight = dLimitHeight;
		c.nSmoothCount = nSmoothCount;
		c.nSmoothInterval = nSmoothInterval;
		c.nRepeatCount = nRepeatCount;
		return c;
	}
}
