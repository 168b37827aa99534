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

	/** The same values under the names of the library's field accessors (dx_north, dy_east, dh_height). */
	public double getDx_north() { return mDx; }
	public double getDy_east() { return mDy; }
	public double getDh_height() { return mDh; }
	public void setDx_north(double value) { mDx = value; }
	public void setDy_east(double value) { mDy = value; }
	public void setDh_height(double value) { mDh = value; }

	/** Nothing to free. */
	public synchronized void delete() {
	}
}
