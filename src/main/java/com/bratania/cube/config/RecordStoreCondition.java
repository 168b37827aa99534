package com.bratania.cube.config;

/**
 * The quality a GNSS position needs before a point is stored: the accepted position state and
 * the HRMS, VRMS and PDOP limits, each of which can be switched off, and whether the point is
 * stored without the confirmation screen.
 */
public class RecordStoreCondition {
	public int nPosState = 0;
	public double dHRMS = 0.05;
	public double dVRMS = 0.10;
	public double dPDOP = 6.0;
	public boolean flgNoHRMSCheck = false;
	public boolean flgNoVRMSCheck = false;
	public boolean flgNoPDOPCheck = false;
	public boolean flgNoConfirmationGUI = false;
}
