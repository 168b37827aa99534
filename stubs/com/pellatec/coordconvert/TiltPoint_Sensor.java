// Stand-in for the coordconvert JNI library: one antenna position handed to the tilt solver.
package com.pellatec.coordconvert;

/**
 * An antenna position of a tilted pole: its name, geodetic and grid coordinates (copied in).
 */
public class TiltPoint_Sensor {
	private String mStrName = "";
	private final BLHCoord mBlh = new BLHCoord();
	private final xyhCoord mXyh = new xyhCoord();

	public String getStrName() { return mStrName; }
	public void setStrName(String name) { mStrName = name == null ? "" : name; }

	public BLHCoord getBLH() { return mBlh; }

	public void setBLH(BLHCoord blh) {
		mBlh.setDLatitude(blh.getDLatitude());
		mBlh.setDLongitude(blh.getDLongitude());
		mBlh.setDAltitude(blh.getDAltitude());
	}

	public xyhCoord getXyh() { return mXyh; }

	public void setXyh(xyhCoord xyh) {
		mXyh.setDx(xyh.getDx());
		mXyh.setDy(xyh.getDy());
		mXyh.setDh(xyh.getDh());
	}
}
