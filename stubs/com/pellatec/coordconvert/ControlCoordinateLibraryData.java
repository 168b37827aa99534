// Stand-in for the coordconvert JNI library (control point / localisation calculation).
package com.pellatec.coordconvert;

/**
 * One control point of a localisation: its known grid coordinates (x north, y east, h height),
 * its measured geodetic coordinates (B, L in degrees, H ellipsoidal height), whether it is used
 * for the plane and the height fit, and the residuals and fitted height anomaly of the last
 * calculation.
 */
public class ControlCoordinateLibraryData {
	private String mStrKnownName = "";
	private double mDKnownx;
	private double mDKnowny;
	private double mDKnownh;
	private String mStrSourceName = "";
	private double mDSourceB;
	private double mDSourceL;
	private double mDSourceH;
	private boolean mBUsePlane = true;
	private boolean mBUseHeight = true;
	private double mDResidualPlane;
	private double mDResidualHeight;
	private double mDHeightByFitting;

	public String getStrKnownName() {
		return mStrKnownName;
	}

	public void setStrKnownName(String value) {
		mStrKnownName = value;
	}

	public double getDKnownx() {
		return mDKnownx;
	}

	public void setDKnownx(double value) {
		mDKnownx = value;
	}

	public double getDKnowny() {
		return mDKnowny;
	}

	public void setDKnowny(double value) {
		mDKnowny = value;
	}

	public double getDKnownh() {
		return mDKnownh;
	}

	public void setDKnownh(double value) {
		mDKnownh = value;
	}

	public String getStrSourceName() {
		return mStrSourceName;
	}

	public void setStrSourceName(String value) {
		mStrSourceName = value;
	}

	public double getDSourceB() {
		return mDSourceB;
	}

	public void setDSourceB(double value) {
		mDSourceB = value;
	}

	public double getDSourceL() {
		return mDSourceL;
	}

	public void setDSourceL(double value) {
		mDSourceL = value;
	}

	public double getDSourceH() {
		return mDSourceH;
	}

	public void setDSourceH(double value) {
		mDSourceH = value;
	}

	public boolean getBUsePlane() {
		return mBUsePlane;
	}

	public void setBUsePlane(boolean value) {
		mBUsePlane = value;
	}

	public boolean getBUseHeight() {
		return mBUseHeight;
	}

	public void setBUseHeight(boolean value) {
		mBUseHeight = value;
	}

	public double getDResidualPlane() {
		return mDResidualPlane;
	}

	public void setDResidualPlane(double value) {
		mDResidualPlane = value;
	}

	public double getDResidualHeight() {
		return mDResidualHeight;
	}

	public void setDResidualHeight(double value) {
		mDResidualHeight = value;
	}

	public double getDHeightByFitting() {
		return mDHeightByFitting;
	}

	public void setDHeightByFitting(double value) {
		mDHeightByFitting = value;
	}

	/** Copies all values of {@code o}. */
	public void copyFrom(ControlCoordinateLibraryData o) {
		mStrKnownName = o.mStrKnownName;
		mDKnownx = o.mDKnownx;
		mDKnowny = o.mDKnowny;
		mDKnownh = o.mDKnownh;
		mStrSourceName = o.mStrSourceName;
		mDSourceB = o.mDSourceB;
		mDSourceL = o.mDSourceL;
		mDSourceH = o.mDSourceH;
		mBUsePlane = o.mBUsePlane;
		mBUseHeight = o.mBUseHeight;
		mDResidualPlane = o.mDResidualPlane;
		mDResidualHeight = o.mDResidualHeight;
		mDHeightByFitting = o.mDHeightByFitting;
	}
}
