package com.bratania.stxbasenative.swig;

/**
 * Screen-to-map conversion of a view: the real (map) coordinates of the view centre and the
 * ground length of one pixel. Until a view is set, the defaults (centre 0, 0 and 1 m per pixel)
 * are in use.
 */
public class Scr2Map {
	private double mCenterE, mCenterN;
	private double mMetersPerPixel = 1.0;
	private boolean mDefaults = true;

	/** Sets the map coordinates of the view centre and the metres per pixel. */
	public void SetView(double centerE, double centerN, double metersPerPixel) {
		mCenterE = centerE;
		mCenterN = centerN;
		if (metersPerPixel > 0)
			mMetersPerPixel = metersPerPixel;
		mDefaults = false;
	}

	public double GetRealCenterE() { return mCenterE; }
	public double GetRealCenterN() { return mCenterN; }

	/** True while no view has been set. */
	public boolean UsingDefaults() {
		return mDefaults;
	}

	/** Ground length of {@code pixels} screen pixels. */
	public double Pixel2RealLength(float pixels) {
		return pixels * mMetersPerPixel;
	}

	/** Screen pixels covering {@code meters} on the ground. */
	public float Real2PixelLength(double meters) {
		return (float) (meters / mMetersPerPixel);
	}
}
