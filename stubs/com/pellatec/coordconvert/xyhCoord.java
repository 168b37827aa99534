// Stand-in for the coordconvert JNI library: grid coordinate triple.
package com.pellatec.coordconvert;

/**
 * Grid coordinates: dx north, dy east, dh height (m).
 */
public class xyhCoord {
	private double mDx, mDy, mDh;

	public xyhCoord() {
	}

	public xyhCoord(double dx, double dy, double dh) {
		mDx = dx;
		mDy = dy;
		mDh = dh;
	}

	public double getDx() { return mDx; }
	public double getDy() { return mDy; }
	public double getDh() { return mDh; }
	public void setDx(double value) { mDx = value; }
	public void setDy(double value) { mDy = value; }
	public void setDh(double value) { mDh = value; }

	/** Nothing to free. */
	public synchronized void delete() {
	}
}
