/*
 * Plain holder of distance-meter correction settings. Each private field has one getter and one
 * setter that store and return the value without checks or conversion, so callers must keep any
 * range rules themselves. Non-zero defaults are a refraction coefficient of 0.13, a temperature of
 * 20.0, a pressure of 760.0, the GRS80 ellipsoid (axis 6378137.0, inverse flattening
 * 298.257222101), a latitude of 45.0 and a sphere radius of 6378137.0. The booleans start false,
 * and mPpm and mSurveyAvgHeight start at 0.
 */
package edm;

/**
 * Distance meter settings: ppm, atmospheric refraction, temperature and pressure, and the
 * reductions of slope and height differences to the ellipsoid or a local sphere.
 */
public class EDMSettings {
	private double mPpm;
	/**
	 * The flag and mPpm are independent: setting one never changes the other, so a stored ppm
	 * value survives while the flag is false.
	 */
	private boolean mPpmUseUserValue;
	private boolean mAtmRefUse;
	private double mAtmRefValue = 0.13;
	private boolean mTempPressUse;
	private double mInstrumentTemp = 20.0;
	private double mPressValue = 760.0;
	private boolean mSphCorrSd;
	private double mSurveyAvgHeight;
	private boolean mSphCorrDh;
	/**
	 * The ellipsoid name and its two parameters are separate fields. setEllName does not update
	 * the axis or the flattening, so all three must be set together to stay consistent.
	 */
	private String mEllName = "GRS80";
	private double mEllMjrAxis = 6378137.0;
	private double mEllInvF = 298.257222101;
	private double mSurveyAppLat = 45.0;
	private boolean mSphByAvgLat;
	/**
	 * Starts equal to mEllMjrAxis but is not tied to it, so changing either one leaves the other
	 * as it was.
	 */
	private double mSphRadius = 6378137.0;

	public double getPpm() {
		return mPpm;
	}

	public void setPpm(double value) {
		mPpm = value;
	}

	public boolean isPpmUseUserValue() {
		return mPpmUseUserValue;
	}

	public void setPpmUseUserValue(boolean value) {
		mPpmUseUserValue = value;
	}

	public boolean isAtmRefUse() {
		return mAtmRefUse;
	}

	public void setAtmRefUse(boolean value) {
		mAtmRefUse = value;
	}

	public double getAtmRefValue() {
		return mAtmRefValue;
	}

	public void setAtmRefValue(double value) {
		mAtmRefValue = value;
	}

	public boolean isTempPressUse() {
		return mTempPressUse;
	}

	public void setTempPressUse(boolean value) {
		mTempPressUse = value;
	}

	public double getInstrumentTemp() {
		return mInstrumentTemp;
	}

	public void setInstrumentTemp(double value) {
		mInstrumentTemp = value;
	}

	public double getPressValue() {
		return mPressValue;
	}

	public void setPressValue(double value) {
		mPressValue = value;
	}

	public boolean isSphCorrSd() {
		return mSphCorrSd;
	}

	public void setSphCorrSd(boolean value) {
		mSphCorrSd = value;
	}

	public double getSurveyAvgHeight() {
		return mSurveyAvgHeight;
	}

	public void setSurveyAvgHeight(double value) {
		mSurveyAvgHeight = value;
	}

	public boolean isSphCorrDh() {
		return mSphCorrDh;
	}

	public void setSphCorrDh(boolean value) {
		mSphCorrDh = value;
	}

	public String getEllName() {
		return mEllName;
	}

	public void setEllName(String value) {
		mEllName = value;
	}

	public double getEllMjrAxis() {
		return mEllMjrAxis;
	}

	public void setEllMjrAxis(double value) {
		mEllMjrAxis = value;
	}

	public double getEllInvF() {
		return mEllInvF;
	}

	public void setEllInvF(double value) {
		mEllInvF = value;
	}

	public double getSurveyAppLat() {
		return mSurveyAppLat;
	}

	public void setSurveyAppLat(double value) {
		mSurveyAppLat = value;
	}

	public boolean isSphByAvgLat() {
		return mSphByAvgLat;
	}

	public void setSphByAvgLat(boolean value) {
		mSphByAvgLat = value;
	}

	public double getSphRadius() {
		return mSphRadius;
	}

	public void setSphRadius(double value) {
		mSphRadius = value;
	}
}
