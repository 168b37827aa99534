// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): the plan geometry of an
// alignment, its elements and points at a station and offset, computed by the road library stand-in
// (com.pellatec.roadlib.CStakeRoadManage).
package com.bratania.stxroadlib.swig;

import com.pellatec.roadlib.CStakeRoadManage;
import com.pellatec.roadlib.tagElementItem;
import com.pellatec.roadlib.tagStakeNode;

public class TRoadGeometry {
	public long swigCPtr;
	private final CStakeRoadManage mRoad;

	TRoadGeometry(CStakeRoadManage road) {
		swigCPtr = Handles.next();
		mRoad = road;
	}

	int objectCount() {
		return mRoad.GetElementCount();
	}

	/** The element at index; null out of range. */
	public TRoadGeometryBaseObject getObject(int index) {
		tagElementItem e = new tagElementItem();
		return mRoad.GetElementItem(index, e) ? new TRoadGeometryBaseObject(this, e) : null;
	}

	/** out = the point at station, offset (right positive); false off the alignment. */
	public boolean getPointAtOffset(double station, double offset, T_CPOINT2D out) {
		double[] min = new double[1], max = new double[1];
		if (!mRoad.GetMileageBound(min, max) || station < min[0] - 1e-9 || station > max[0] + 1e-9)
			return false;
		tagStakeNode n = new tagStakeNode();
		if (!mRoad.GetNodeformMileage(station, offset, 0.0, n))
			return false;
		out.set(n.east, n.north);
		return true;
	}

	/** As getPointAtOffset; distance[0] is left as is (the native library's cursor). */
	public boolean getPointAtStation(double station, double offset, T_CPOINT2D out, long[] distance) {
		return getPointAtOffset(station, offset, out);
	}

	public void getStartPoint(T_CPOINT2D out) {
		double[] min = new double[1], max = new double[1];
		if (mRoad.GetMileageBound(min, max))
			getPointAtOffset(min[0], 0.0, out);
	}

	public void getEndPoint(T_CPOINT2D out) {
		double[] min = new double[1], max = new double[1];
		if (mRoad.GetMileageBound(min, max))
			getPointAtOffset(max[0], 0.0, out);
	}
}
