// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): one alignment of a
// road, its geometry and design heights computed by com.pellatec.roadlib.CStakeRoadManage.
package com.bratania.stxroadlib.swig;

import com.pellatec.roadlib.CStakeRoadManage;

public class TRoadAlignment {
	public long swigCPtr;
	private final String mName;
	final CStakeRoadManage mRoad;
	private final TRoadCrossSections mCrossSections;
	private final TRoadGeometry mGeometry;

	TRoadAlignment(String name, CStakeRoadManage road) {
		swigCPtr = Handles.next();
		mName = name;
		mRoad = road;
		mCrossSections = new TRoadCrossSections(this);
		mGeometry = new TRoadGeometry(road);
	}

	/** The road library's design behind the alignment. */
	public CStakeRoadManage getRoad() {
		return mRoad;
	}

	public String getName() {
		return mName;
	}

	public TRoadGeometry getGeometry() {
		return mGeometry;
	}

	public TRoadCrossSections getCrossSections() {
		return mCrossSections;
	}

	/** The station being worked on: that of the selected cross section (the start with none). */
	public double getDistanceOnAlignment() {
		TRoadCrossSection cs = mCrossSections.getSection(mCrossSections.mSel);
		if (cs != null)
			return cs.getChainage();
		double[] min = new double[1], max = new double[1];
		return mRoad.GetMileageBound(min, max) ? min[0] : 0.0;
	}
}
